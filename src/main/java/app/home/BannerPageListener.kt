/*
 * Turns a banner page tap into onBannerClick with that page's directURL. With no listener, an
 * out-of-range position or a null URL, nothing happens.
 */
package app.home

import com.zhpan.bannerview.BannerViewPager

class BannerPageListener(val adapter: BannerAdapter) : BannerViewPager.OnPageClickListener {
    override fun onPageClick(position: Int) {
        // Handle the page click event
        adapter.bannerClickListener?.let {
            val url = adapter.banners.getOrNull(position)?.directURL ?: return
            it.onBannerClick(url)
        }
    }
}
