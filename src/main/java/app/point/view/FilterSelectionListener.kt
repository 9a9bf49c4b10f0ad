/*
 * Handles a tap on a filter option in the point history screen by highlighting the tapped item,
 * unhighlighting the previous one, narrowing the activity's month list to the matching date range
 * and closing the filter panel. Selection state lives on the activity (selectedFilter,
 * customLabel, filteredMonths), so this listener and the activity read and write the same fields.
 * The custom option opens the period editor for a result with request code 1 instead of filtering.
 */
package app.point.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.memberpage.StatusAdapter
import com.tortevan.official.R
import com.tortevan.official.util.FilterItem
import com.tortevan.official.view.member.point.EditPeriodActivity
import com.tortevan.official.view.member.point.PointActivity
import java.time.Period

internal class FilterSelectionListener(private val activity: PointActivity) : StatusAdapter.OnItemClickListener {
  override fun onItemClick(label: String, filterItem: FilterItem) {
    filterItem.tvTitle.setTextColor(activity.getColor(R.color.color64C1BE))
    filterItem.imgv.visibility = View.VISIBLE

    activity.selectedFilter?.let {
      if (activity.customLabel !== label) {
        it.tvTitle.setTextColor(activity.getColor(R.color.color444444))
        it.imgv.visibility = View.INVISIBLE
      }
    }
    // Stored before the label is matched, so the tapped item counts as selected even if no branch
    // matches.
    activity.selectedFilter = filterItem
    activity.customLabel = label

    // Labels are matched against localized strings, so the label must come from the same resources. An
    // unmatched label changes nothing but still closes the panel.
    when {
      label == activity.getString(R.string.all) -> {
        // All shows every month again by pointing filteredMonths at allMonths itself.
        activity.filteredMonths = activity.allMonths
        activity.monthAdapter.setMonths(activity.filteredMonths)
        activity.updateEmptyState(activity.filteredMonths)
        activity.findViewById<TextView>(R.id.btn_open_filter).text = label
      }
      label == activity.getString(R.string.today) -> {
        val startDate = activity.today
        val endDate = activity.today
        activity.filteredMonths = activity.filterByDateRange(startDate, endDate)
        activity.monthAdapter.setMonths(activity.filteredMonths)
        activity.updateEmptyState(activity.filteredMonths)
        activity.findViewById<TextView>(R.id.btn_open_filter).text = label
      }
      label == activity.getString(R.string.nearly_7) -> {
        // Subtracting 6 days gives seven calendar days counting today, e.g. the 10th back to the
        // 4th.
        val startDate = activity.today.minus(Period.ofDays(6))
        val endDate = activity.today
        activity.filteredMonths = activity.filterByDateRange(startDate, endDate)
        activity.monthAdapter.setMonths(activity.filteredMonths)
        activity.updateEmptyState(activity.filteredMonths)
        activity.findViewById<TextView>(R.id.btn_open_filter).text = label
      }
      label == activity.getString(R.string.nearly_a_month) -> {
        // Likewise, 29 days back gives a 30-day span counting today.
        val startDate = activity.today.minus(Period.ofDays(29))
        val endDate = activity.today
        activity.filteredMonths = activity.filterByDateRange(startDate, endDate)
        activity.monthAdapter.setMonths(activity.filteredMonths)
        activity.updateEmptyState(activity.filteredMonths)
        activity.findViewById<TextView>(R.id.btn_open_filter).text = label
      }
      // Custom leaves the list and button text as they are and opens the period editor with
      // request code 1.
      label == activity.getString(R.string.custom) -> {
        val intent = Intent(activity, EditPeriodActivity::class.java)
        activity.startActivityForResult(intent, 1)
      }
    }
    activity.setFilterPanelState("close")
  }
}
