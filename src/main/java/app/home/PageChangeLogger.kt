package app.home

import androidx.viewpager2.widget.ViewPager2

/**
 * Assigned to each banner pager by BannerAdapter.
 */
class PageChangeLogger : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // the message is built but not written anywhere
        "position:$position"
    }
}
