/*
 * Wraps an inflated layout of a title, an EditText and an end icon in a ConstraintLayout, and
 * exposes small getters and setters for those children. The init block inflates the layout into
 * this view. When XML attributes are present, it reads the title, hint, icon visibility and icon
 * drawable once, then recycles the attribute array. Every accessor looks its child up again by id
 * through view, so accessors only work after init has run.
 */
package com.tortevan.official.util.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import extensions.setOnClick as onClick
import app.signup.PasswordFocusListener
import com.tortevan.official.R

class CustomEditxtView(context: Context, attrSet: AttributeSet?) : ConstraintLayout(context, attrSet, 0) {
    val view : View
    fun getEtText() : String{
        return view.findViewById<EditText>(R.id.et_custom_editxt).text.toString()

    }
    fun setEtText(text : String){
        view.findViewById<EditText>(R.id.et_custom_editxt).setText(text)
    }
    fun setDrawableActivated(bool : Boolean){
        view.findViewById<ImageView>(R.id.imgv_drawable_end).isActivated = bool
    }
    fun setOnEditxtClickListener(clickListener : () -> Unit){
        view.findViewById<EditText>(R.id.et_custom_editxt).onClick {
            clickListener.invoke()
        }
    }
    /**
     * Wraps the callback in PasswordFocusListener and installs it as the EditText's single focus
     * listener, replacing any earlier one.
     */
    fun setFocusChangeListener(async : () -> Unit){
        view.findViewById<EditText>(R.id.et_custom_editxt).onFocusChangeListener = PasswordFocusListener(async)
    }
    /**
     * Only the exact strings VISIBLE, GONE and INVISIBLE change anything; any other key, including
     * lowercase ones, leaves the icon as it is.
     */
    fun setDrawableVisibility(key : String){
        when(key){
            "VISIBLE" ->  view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.VISIBLE
            "GONE" ->  view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.GONE
            "INVISIBLE" -> view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.INVISIBLE
        }
    }
    /**
     * Only clears focusability; nothing in this class sets it back.
     */
    fun disableEtFocus(){
        view.findViewById<EditText>(R.id.et_custom_editxt).isFocusable = false
    }
    /**
     * colorId must be a color resource id, because it is resolved through context.getColor rather
     * than used as a packed color value.
     */
    fun setTitleColor(colorId : Int){
        view.findViewById<TextView>(R.id.tv_title_custom_editxt).setTextColor(context.getColor(colorId))
    }
    companion object{
        const val defaultMode = 0
    }
    init {

        this.view = inflate(context, R.layout.customview_editxt, this)

        // With no AttributeSet, as when the view is built in code, the title, hint and icon keep
        // whatever the layout file defines.
        attrSet?.let {
            val attr = context.theme.obtainStyledAttributes(
                attrSet,
                R.styleable.attr_custom_editxt_view,
                0,
                0
            )
            view.findViewById<TextView>(R.id.tv_title_custom_editxt).text = attr.getString(R.styleable.attr_custom_editxt_view_editxtTitle) ?: ""
            view.findViewById<EditText>(R.id.et_custom_editxt).hint = attr.getString(R.styleable.attr_custom_editxt_view_editxtHint) ?: ""
            // A missing attribute becomes "" and shows the icon, the same as VISIBLE; an
            // unrecognised string leaves the layout's own visibility.
            when(attr.getString(R.styleable.attr_custom_editxt_view_editxtDrawableVisibility) ?: ""){
                "" -> view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.VISIBLE
                "VISIBLE" -> view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.VISIBLE
                "GONE" -> view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.GONE
                "INVISIBLE" -> view.findViewById<ImageView>(R.id.imgv_drawable_end).visibility = View.INVISIBLE
            }

            // Falls back to R.drawable.blank when no end drawable attribute is given.
            view.findViewById<ImageView>(R.id.imgv_drawable_end).setImageResource(attr.getResourceId(R.styleable.attr_custom_editxt_view_editxtDrawableEnd, R.drawable.blank))
            // Must come after every read from attr, since the array cannot be used once recycled.
            attr.recycle()
        }

    }
}
