/*
 * Feeds an ExpandableListView from a list of groups, each holding a child list, and draws every
 * child with one of two layouts chosen by the child's isInfo flag. A recycled child view is reused
 * only when its tag names the layout the child needs; otherwise a fresh view is inflated.
 * Positions out of range give 0 or an empty count instead of throwing. The expand and collapse
 * callbacks write isExpanded back into the group objects, so any owner holding the same list sees
 * the state.
 */
package app.dordatra

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.fakeData.DordaTraPageData

/**
 * 續會員資格使用的ExpandableListView -> Adapter，繼承自BaseExpendableListAdapter
 * 內容子物件(Child條列)可有不同布局
 */
class DordaTraAdapter(val context: Context) : BaseExpandableListAdapter() {

    /**
     * Setting a new list only swaps the reference; nothing here notifies the list view, so a
     * redraw has to be triggered elsewhere.
     */
    var groups: List<DordaTraPageData.DordaTraGroup> = ArrayList()

    /**
     * @param groupPosition group的位置
     * @param childPosition child的位置
     * @return 指定group的指定child資料
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The return type is non-null Any, so an out-of-range group or child yields the Int 0
        // rather than null.
        return groups.getOrNull(groupPosition)?.childList?.getOrNull(childPosition) ?: 0
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The id is the child's hashCode widened to Long, or 0 when missing; children with equal
        // hash codes share an id.
        return groups.getOrNull(groupPosition)?.childList?.getOrNull(childPosition)?.hashCode()?.toLong() ?: 0
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // This is true only when the child exists and isInfo is false; a missing child gives null,
        // which is not equal to false, so it falls into the note branch.
        val isChild = groups.getOrNull(groupPosition)?.childList?.getOrNull(childPosition)?.isInfo == false
        var view = convertView
        if (isChild) {
            // The tag holds the id of the layout the view was inflated from, so a recycled note
            // view is not reused for a normal child and is inflated again instead; inflating with
            // a null parent drops the XML root's layout_* attributes.
            if (view == null || view.tag != R.layout.viewholder_renew_qualification_child) {
                view =
                    LayoutInflater.from(parent?.context).inflate(R.layout.viewholder_renew_qualification_child, null)
            }
            val title = view!!.findViewById<TextView>(R.id.tv_title_renew_qualification_child)
            val subTitle = view!!.findViewById<TextView>(R.id.tv_subtitle_renew_qualification_child)

            groups.getOrNull(groupPosition)?.childList?.getOrNull(childPosition)?.let {
                title!!.text = it.title
                subTitle!!.text = it.subTitle

                // Both branches set a color because a recycled view may still carry the other one.
                if (it.isColorRed) {
                    subTitle!!.setTextColor(context.getColor(R.color.colorde452d))
                }else{
                    subTitle!!.setTextColor(context.getColor(R.color.coloraaaaaa))
                }
            }
            // The tag is written after binding so the next call can tell which layout this view
            // holds.
            view!!.tag = R.layout.viewholder_renew_qualification_child
        } else {
            if (view == null || view.tag != R.layout.viewholder_renew_qualification_child_note) {
                view = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.viewholder_renew_qualification_child_note, null)
            }
            val title = view!!.findViewById<TextView>(R.id.tv_title_my_level_child_info)
            val subTitle = view!!.findViewById<TextView>(R.id.tv_subtitle_my_level_child_info)
            groups.getOrNull(groupPosition)?.childList?.getOrNull(childPosition)?.let {
                // The span covers only index 0 to 1, colouring the first character; the title
                // needs at least one character for setSpan to accept that range.
                val spannable = SpannableStringBuilder(it.title).apply {
                    setSpan(
                        ForegroundColorSpan(context.getColor(R.color.colorde452d)),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                title!!.text = spannable
                subTitle!!.text = it.subTitle

            }
            view!!.tag = R.layout.viewholder_renew_qualification_child_note
        }


        return view!!
    }

    /**
     * A missing group reports 0 children.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return groups.getOrNull(groupPosition)?.childList?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups.getOrNull(groupPosition) ?: 0
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groups.getOrNull(groupPosition)?.hashCode()?.toLong() ?: 0
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // The group layout has one form, so any non-null convertView is reused as is.
        if (view == null) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.viewholder_renew_qualification_group, null)
        }
        val title = view!!.findViewById<TextView>(R.id.tv_title_renew_qualification_group)
        val img = view!!.findViewById<ImageView>(R.id.icon)
        val expandIcon = view!!.findViewById<ImageView>(R.id.imgv_show_child)
        val spacingLine = view!!.findViewById<View>(R.id.view_spacing_line_viewholder_my_level_group)

        // A missing group sets the text to null, which shows as empty.
        title!!.text = groups.getOrNull(groupPosition)?.title
        groups.getOrNull(groupPosition)?.let {
            img!!.setImageResource(it.img)
        }
        // Expansion is shown only through the activated state of the arrow view.
        expandIcon!!.isActivated = isExpanded

        // The separator is hidden only for the group whose title equals the comicists string, and
        // shown again for every other group because group views are recycled.
        if (title!!.text == context.getString(R.string.comicists)) {
            spacingLine!!.visibility = View.GONE
        } else {
            spacingLine!!.visibility = View.VISIBLE
        }

        return view!!
    }

    /**
     * Ids come from hashCode, as in getGroupId and getChildId.
     */
    override fun hasStableIds(): Boolean = true

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun isEmpty(): Boolean = groups.size == 0

    override fun onGroupCollapsed(groupPosition: Int) {
        super.onGroupCollapsed(groupPosition)
        // Recording the state on the group object keeps it with the shared data rather than only
        // in the list view.
        groups.getOrNull(groupPosition)?.let {
            it.isExpanded = false
        }
    }

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
        groups.getOrNull(groupPosition)?.let {
            it.isExpanded = true
        }
    }
}
