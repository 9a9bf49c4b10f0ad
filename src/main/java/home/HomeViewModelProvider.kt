/*
 * Shared factory function; each call builds a new HomeViewModel with its own HomeDataRepository.
 */
package home

import home.data.HomeDataRepository
import home.data.HomeViewModel

class HomeViewModelProvider : Function0<HomeViewModel> {

    companion object {
        val instance = HomeViewModelProvider()
    }

    override fun invoke(): HomeViewModel {
        return HomeViewModel(HomeDataRepository())
    }
}
