package com.tortevan.official.util.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView

class UnscrollableExpandableListView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ExpandableListView(context, attrs, 0) {

    // Measures with an unbounded height so the list shows all rows instead of scrolling itself.
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expandSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
        getLayoutParams().height = measuredHeight
    }
}
