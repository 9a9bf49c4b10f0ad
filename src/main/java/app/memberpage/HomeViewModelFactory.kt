/*
 * Builds a HomeViewModel on each call, backed by a new HomeDataRepository each time.
 */
package app.memberpage

import home.data.HomeDataRepository
import home.data.HomeViewModel

internal object HomeViewModelFactory: Function0<HomeViewModel> {
    override fun invoke(): HomeViewModel {
        val repo = HomeDataRepository()
        return HomeViewModel(repo)
    }
}
