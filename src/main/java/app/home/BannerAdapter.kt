/*
 * Supplies a single RecyclerView row holding a BannerViewPager that pages through Banner images.
 * The pager is configured once, when the holder is created: BannerImageAdapter draws the pages,
 * autoplay and looping are turned on, the pager observes the given lifecycle, the indicator gets
 * its look, and a BannerPageListener sends page taps back through this adapter. Each bind with a
 * non-empty banners list sizes the indicator sliders to span the screen width, then hands the list
 * to the pager with refreshData.
 */
package app.home

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Banner
import com.zhpan.bannerview.BannerViewPager

class BannerAdapter(
    val activity: FragmentActivity,
    val lifecycle: Lifecycle
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by BannerPageListener at tap time, so it can be set or replaced after the holder
     * exists.
     */
    var bannerClickListener: BannerClickListener? = null
    /**
     * BannerPageListener looks up the tapped page's URL here by position, and bind passes this
     * same list to the pager.
     */
    var banners = mutableListOf<Banner>()

    interface BannerClickListener {
        fun onBannerClick(url: String)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nullable, so if the inflated layout has no such id, both configuration and binding are
         * skipped through the ?. calls.
         */
        val bannerPager: BannerViewPager<Banner, BannerImageAdapter.BannerImageViewHolder>? = view.findViewById(R.id.banner_viewpager)
        init {
            bannerPager?.apply {
                val context = view.context

                // Assign BannerImageAdapter
                setAdapter(BannerImageAdapter(context))

                // configure the banner options
                setAutoPlay(true)
                if (isAutoPlay()) {
                    setCanLoop(true)
                }

                // follow the lifecycle handed in by the caller
                this@BannerAdapter.lifecycle.addObserver(this)

                setIndicatorVisibility(0)
                setIndicatorStyle(2)
                setIndicatorSlideMode(2)

                val unselectedColor = context.getColor(R.color.color1A000000)
                val selectedColor = context.getColor(R.color.color64C1BE)
                setIndicatorSliderColor(unselectedColor, selectedColor)
                // The listener keeps this adapter, not a copy of its data, so later changes to
                // banners or bannerClickListener are seen on the next tap.
                setOnPageClickListener(BannerPageListener(this@BannerAdapter))

                // for debug
                registerOnPageChangeCallback(PageChangeLogger())
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerViewHolder -> {
                // With zero banners the pager gets no data, and the slider width below is never
                // divided by zero.
                if (banners.size > 0) {
                    holder.bannerPager?.apply {

                        // size the items against the screen width
                        val context = holder.itemView.context
                        val displayMetrics = DisplayMetrics()
                        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                        val screenWidth = displayMetrics.widthPixels
                        // The 2dp value is used as the indicator height below.
                        val pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics).toInt()
                        val startItemPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context. resources.displayMetrics).toInt()
                        val rightItemPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
                        // Screen width minus 16dp on each side and an 8dp gap between neighbours,
                        // shared by all sliders. At density 1, a 360px screen and 3 banners: (360
                        // - 32 - 2*8) / 3 = 312 / 3 = 104px each; integer division drops any
                        // remainder.
                        val calculateItemWidth = (screenWidth - startItemPadding * 2 - (banners.size - 1) * rightItemPadding) / (banners.size)

                        setIndicatorSliderGap(rightItemPadding)
                        setIndicatorMargin(startItemPadding, 0, startItemPadding, 0)
                        setIndicatorSliderWidth(calculateItemWidth, calculateItemWidth)
                        setIndicatorHeight(pageMargin)

                        // Set new data to the banner
                        refreshData(banners)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_home_banner, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // One row only; every banner is a page inside the pager in that row.
        return 1
    }
}
