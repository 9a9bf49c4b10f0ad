/*
 * Draws the pages of the BannerViewPager that BannerAdapter sets up. getLayoutId gives the page
 * layout, createViewHolder wraps it in BannerImageViewHolder, and bindData loads the banner's
 * imageURL into that holder's ImageView with Glide.
 */
package app.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Banner
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.holder.BaseViewHolder

class BannerImageAdapter(
    val context: Context,
) : BaseBannerAdapter<Banner>() {

    inner class BannerImageViewHolder(view: View) : BaseViewHolder<Banner>(view) {
        val bannerImage: ImageView = view.findViewById(R.id.imgv_banner)
    }

    override fun bindData(holder: BaseViewHolder<Banner>?, data: Banner?, position: Int, pageSize: Int) {
        // This cast throws if the holder was not created by createViewHolder() below.
        val bannerViewHolder = holder as BannerImageViewHolder
        // data may be null; the ?. passes null on to Glide instead of failing here.
        Glide.with(context).load(data?.imageURL).into(bannerViewHolder.bannerImage)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<Banner> {
        return BannerImageViewHolder(itemView)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.viewholder_banner
    }

}
