/*
 * Routes clicks on activity cards: a "collect" action toggles the saved state through the home
 * view model, and any other action opens the activity's link in the in-app web page.
 */
package home

import app.home.ActivityAdapter
import com.tortevan.official.network.api.dataModel.Activity

class ActivityItemListener(val fragment: HomeFragment): ActivityAdapter.ActivityClickListener {
    override fun onActivityAction(
        item: Activity,
        collected: Boolean?,
        action: String
    ) {
        when(action) {
            "collect" -> {
                // collected is the card's current state, so false requests a save and true a
                // removal; null does nothing.
                when(collected) {
                    false -> {
                        fragment.collectPending = true
                        fragment.homeViewModel.collect(true, item.id, item.type.name)

                    }

                    true -> {
                        fragment.collectPending = false
                        fragment.homeViewModel.collect(false, item.id, item.type.name)
                    }
                    else -> {}
                }
            }
            else -> {
                HomeFragment.openWebPage(fragment, item.directURL)
            }
        }
    }
}
