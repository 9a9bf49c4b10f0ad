package app.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Banner

class BannerImageAdapter(
    val context: Context,
) : com.zhpan.bannerview.b_2() {

    inner class BannerImageViewHolder(view: View) : fa.a_2<Banner>(view) {
        val bannerImage: ImageView = view.findViewById(R.id.imgv_banner)
    }

    override fun d(holder: fa.a_2<*>?, data: Any?, position: Int, pageSize: Int) {
        // This cast throws if the holder was not created by a() below.
        val bannerViewHolder = holder as BannerImageViewHolder
        // data may be null, and the null URL is then passed to Glide as is.
        val banner = data as Banner?
        Glide.with(context).load(banner?.imageURL).into(bannerViewHolder.bannerImage)
    }

    override fun a(itemView: View, viewType: Int): fa.a_2<*> {
        return BannerImageViewHolder(itemView)
    }

    /**
     * Every page uses viewholder_banner whatever the viewType.
     */
    override fun b(viewType: Int): Int {
        return R.layout.viewholder_banner
    }

}
