/*
 * Opens the more-activities link from loaded home data; nothing happens while the data or link is
 * null.
 */
package home

import app.home.MoreActivitiesAdapter

class MoreActivitiesListener(val fragment: HomeFragment) : MoreActivitiesAdapter.MoreActivitiesListener {
    override fun onMoreActivitiesClick() {
        fragment.homeViewModel.homeData.value?.data?.moreActivies?.let { url ->
            HomeFragment.openWebPage(fragment, url)
        }
    }
}
