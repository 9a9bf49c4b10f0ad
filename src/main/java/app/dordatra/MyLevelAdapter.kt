/*
 * Backs the level page's expandable list: groups show a title, subtitle, icon and arrow, and
 * children show a title, subtitle and a check mark. Unlike DordaTraAdapter it indexes the lists
 * directly, so an out-of-range position throws. The last group gets a rotated arrow, a top margin
 * and no separator, while the second-to-last shows its separator only while expanded. Check marks
 * are hidden by comparing titles with localized strings, and the expand callbacks store isExpanded
 * on the group objects.
 */
package app.dordatra

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortevan.official.R
import com.tortevan.official.fakeData.MyLevelPageData

/**
 * 我的等級用的adapter，內容子物件(Child)可有不同項目，也可無子項目，
 */
class MyLevelAdapter(val context: Context) : BaseExpandableListAdapter() {

    var groups: List<MyLevelPageData.MyLevelGroup> = ArrayList()


    override fun getGroup(groupPosition: Int): Any {
        // Direct indexing, so an invalid position throws IndexOutOfBoundsException.
        return groups[groupPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].childList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition].childList[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        // The id is the group's hashCode widened to Long, matching hasStableIds.
        return groups[groupPosition].hashCode().toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return groups[groupPosition].childList[childPosition].hashCode().toLong()
    }

    override fun hasStableIds(): Boolean = true

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Each kind has one layout, so any convertView is reused.
        val view =
            convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.viewholder_my_level_group, null)
        val groupLayout = view.findViewById<ConstraintLayout>(R.id.vg_viewholder_my_level_group)
        val title = view.findViewById<TextView>(R.id.tv_title_my_level_group)
        val subTitle = view.findViewById<TextView>(R.id.tv_subtitle)
        val img = view.findViewById<ImageView>(R.id.icon)
        val expandIcon = view.findViewById<ImageView>(R.id.imgv_show_child)
        val spacingLine = view.findViewById<View>(R.id.view_spacing_line_viewholder_my_level_group)
        title.text = groups[groupPosition].title
        subTitle.text = groups[groupPosition].subTitle
        img.setImageResource(groups[groupPosition].img)
        expandIcon.isActivated = isExpanded
        // The cast requires the group layout to sit in a FrameLayout; the params are changed and
        // then set again so the new margin is applied.
        val vgLayoutParams = (groupLayout.layoutParams as FrameLayout.LayoutParams)
        // For example, with 4 groups, position 3 gets a 270-degree arrow and the spacing_12dp
        // margin, and positions 0 to 2 are reset to 0 because views are recycled.
        if (groupPosition == groupCount - 1) {
            expandIcon.rotation = 270f
            vgLayoutParams.topMargin = parent?.context?.resources?.getDimension(R.dimen.spacing_12dp)?.toInt() ?: 0
        } else {
            expandIcon.rotation = 0f
            vgLayoutParams.topMargin = 0
        }
        groupLayout.layoutParams = vgLayoutParams
        // With 4 groups, position 2 shows the separator only when expanded, position 3 hides it,
        // and 0 and 1 show it; with 1 group, groupCount - 2 is -1 and never matches.
        when (groupPosition) {
            groupCount - 2 -> spacingLine.visibility = if (isExpanded) View.VISIBLE else View.GONE
            groupCount - 1 -> spacingLine.visibility = View.GONE
            else -> spacingLine.visibility = View.VISIBLE
        }
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val view = convertView ?: LayoutInflater.from(parent?.context).inflate(R.layout.viewholder_my_level_child, null)
        val title = view.findViewById<TextView>(R.id.tv_title_my_level_child)
        val subTitle = view.findViewById<TextView>(R.id.tv_subtitle_my_level_child)
        val imgChecked = view.findViewById<ImageView>(R.id.imgv_check_or_not)
        title.text = groups[groupPosition].childList[childPosition].title
        subTitle.text = groups[groupPosition].childList[childPosition].subTitle
        // The activated state of the check image carries the child's isChecked flag.
        imgChecked.isActivated = groups[groupPosition].childList[childPosition].isChecked

        // The check mark is hidden in every group for the child titled with the
        // give_back_point_proportion string.
        if(groups[groupPosition].childList[childPosition].title == context.getString(R.string.give_back_point_proportion))
        {   imgChecked.visibility = View.GONE
        }else{
            imgChecked.visibility = View.VISIBLE
        }


        // 預備會員與Q會員不用顯示打勾、給點代表類型
        if (groups[groupPosition].title == context.getString(R.string.pre_comicists) ||
            groups[groupPosition].title == context.getString(R.string.comicists)){
            val checkingStatus = groups[groupPosition].childList[childPosition]
            // In the pre_comicists and comicists groups this decides visibility alone, also hiding
            // reward_point_monthly and showing every other child.
            if (checkingStatus.title == context.getString(R.string.reward_point_monthly) ||
                checkingStatus.title == context.getString(R.string.give_back_point_proportion)){
                imgChecked.visibility = View.GONE
            } else{
                imgChecked.visibility = View.VISIBLE
            }
        }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupCount(): Int = groups.size

    override fun isEmpty(): Boolean = groups.size == 0

    override fun onGroupExpanded(groupPosition: Int) {
        super.onGroupExpanded(groupPosition)
        // Storing the state on the group object keeps it with the shared data.
        groups[groupPosition].isExpanded = true
    }

    override fun onGroupCollapsed(groupPosition: Int) {
        super.onGroupCollapsed(groupPosition)
        groups[groupPosition].isExpanded = false
    }
}
