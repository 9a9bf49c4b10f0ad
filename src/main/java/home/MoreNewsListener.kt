/*
 * Opens the more-news link from loaded home data, or does nothing while either is null.
 */
package home

import app.home.MoreNewsAdapter

class MoreNewsListener(val fragment: HomeFragment): MoreNewsAdapter.MoreNewsListener {
    override fun onMoreNewsClick() {
        fragment.homeViewModel.homeData.value?.data?.moreNews?.let {url ->
            HomeFragment.openWebPage(fragment, url)
        }
    }
}
