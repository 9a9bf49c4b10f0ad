/*
 * Handles news card clicks like activity cards: "collect" saves or removes the item under the
 * fixed type "news" based on its current state, and any other action opens its link.
 */
package home

import app.home.NewsAdapter
import com.tortevan.official.network.api.dataModel.News

class NewsItemListener(val fragment: HomeFragment): NewsAdapter.NewsClickListener {
    override fun onNewsAction(item: News, collected: Boolean?, action: String) {
        when (action) {
            "collect" -> {
                // A null collected state leaves both the flag and the saved state unchanged.
                when(collected) {
                    false -> {
                        fragment.collectPending = true
                        fragment.homeViewModel.collect(true, item.id, "news")
                    }
                    true -> {
                        fragment.collectPending = false
                        fragment.homeViewModel.collect(false, item.id, "news")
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
