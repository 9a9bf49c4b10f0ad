// Stand-in for zhpan BannerViewPager 3.x, which is not served for this build. Not the real library: the view holder of one banner page.
package com.zhpan.bannerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
