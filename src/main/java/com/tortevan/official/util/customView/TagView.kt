/*
 * Inflates the tag layout into this view and sets its label text. Because View.inflate attaches to
 * this view, rootView and getView return the TagView itself.
 */
package com.tortevan.official.util.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tortevan.official.R

class TagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rootView: View = View.inflate(context, R.layout.customview_tags, this)

    fun getView() = rootView

    fun setTagText(text: String) {
        rootView.findViewById<TextView>(R.id.tv_tag).text = text
    }
}
