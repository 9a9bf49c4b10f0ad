package com.tortevan.official.view

import authorizedurl.AuthorizationViewModel
import authorizedurl.AuthorizedUrlRepositoryImpl

/**
 * Builds an AuthorizationViewModel backed by a new AuthorizedUrlRepositoryImpl on each invocation.
 */
object WebViewViewModelFactory : () -> AuthorizationViewModel {
    override fun invoke(): AuthorizationViewModel {

        return AuthorizationViewModel(
            AuthorizedUrlRepositoryImpl()
        )
    }

}
