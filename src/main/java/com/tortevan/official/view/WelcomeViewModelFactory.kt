package com.tortevan.official.view

import welcome.WelcomeRepository
import welcome.WelcomeViewModel

/**
 * Creates a WelcomeViewModel with a new WelcomeRepository on every call.
 */
object WelcomeViewModelFactory : () -> WelcomeViewModel {
    override fun invoke(): WelcomeViewModel {
        return WelcomeViewModel(
            welcomeRepository = WelcomeRepository()

        )
    }

}
