/*
 * Handles a tap on a filter row: it highlights the tapped row, restores the previously selected
 * row, and records the new selection on the activity. It then maps the row's localized label to a
 * status code and applies the filter.
 */
package app.member.myactivities

import android.view.View
import app.memberpage.StatusAdapter
import com.tortevan.official.R
import com.tortevan.official.util.FilterItem
import com.tortevan.official.view.member.myActivities.MyActivitiesActivity

class FilterSelectListener(private val activity: MyActivitiesActivity) : StatusAdapter.OnItemClickListener {
    override fun onItemClick(item: String, filterItem: FilterItem) {
        filterItem.tvTitle.setTextColor(activity.getColor(R.color.color64C1BE))
        filterItem.imgv.visibility = View.VISIBLE

        // The old row is reset to grey with its icon hidden only when one exists and its label
        // differs from the tapped one.
        if (activity.filterItem != null && activity.filterLabel !== item) {
            activity.filterItem!!.tvTitle.setTextColor(activity.getColor(R.color.color444444))
            activity.filterItem!!.imgv.visibility = View.INVISIBLE
        }
        activity.filterItem = filterItem
        activity.filterLabel = item
        // Codes run from -1 for all up to 6 for review. A label matching none of these applies no
        // filter, but the panel still closes.
        when(item) {
            activity.getString(R.string.all) -> activity.applyFilter(-1,item)
            activity.getString(R.string.registered) -> activity.applyFilter(0,item)
            activity.getString(R.string.cancelled) -> activity.applyFilter(1,item)
            activity.getString(R.string.passed) -> activity.applyFilter(2,item)
            activity.getString(R.string.not_passed) -> activity.applyFilter(3,item)
            activity.getString(R.string.over) -> activity.applyFilter(4,item)
            activity.getString(R.string.none_of_above) -> activity.applyFilter(5,item)
            activity.getString(R.string.review) -> activity.applyFilter(6,item)
        }
        activity.toggleFilterPanel("close")
    }
}
