/*
 * Shows a title and a content line from an inflated layout. The title is read once in init from
 * the detailTitle XML attribute, and setContent fills the content afterwards. view is declared
 * before init, so init can already look up the title view.
 */
package com.tortevan.official.util.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortevan.official.R

class DetailCustomTextView(context: Context, attrSet: AttributeSet?) : ConstraintLayout(context, attrSet, 0) {

    val title = ""
    val view : View = inflate(context, R.layout.customview_detail, this)



    init {

            // With no AttributeSet, the title keeps whatever the layout defines.
            attrSet?.let {
                val attr = context.theme.obtainStyledAttributes(
                        it,
                        R.styleable.detail_attr_custom_view,
                        0,
                        0
                )

                view.findViewById<TextView>(R.id.tv_title).text = attr.getString(R.styleable.detail_attr_custom_view_detailTitle) ?: ""
                attr.recycle()

            }


    }

    fun setContent(string: String?){
        // A null string leaves the content empty, since TextView treats null text as empty.
        view.findViewById<TextView>(R.id.tv_content).text = string
    }


}
