/*
 * Applies a chosen filter on ComsumeActivity. It moves the highlight to the tapped row and records
 * it as selectedFilter and filterText. It then either opens EditPeriodActivity for a custom range,
 * or filters allMonths into shownMonths and redraws the list, the empty state and the filter
 * button.
 */
package consume

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.memberpage.StatusAdapter
import com.tortevan.official.R
import com.tortevan.official.util.FilterItem
import com.tortevan.official.view.member.consume.ComsumeActivity
import com.tortevan.official.view.member.point.EditPeriodActivity
import java.time.LocalDate

/**
 * A row of the consumption screen's filter panel: all, today, the last 7 or 30 days (today
 * included), or a custom period picked in EditPeriodActivity. The panel closes after each choice.
 */
class ConsumeStatusListener(private val activity: ComsumeActivity) : StatusAdapter.OnItemClickListener {
    override fun onItemClick(item: String, filterItem: FilterItem) {
        filterItem.tvTitle.setTextColor(activity.getColor(R.color.color64C1BE))
        filterItem.imgv.visibility = View.VISIBLE
        activity.selectedFilter?.let {
            // Skipped when item is the same string object as filterText, in which case the
            // previous row is the one just highlighted.
            if (activity.filterText !== item) {
                it.tvTitle.setTextColor(activity.getColor(R.color.color444444))
                it.imgv.visibility = View.INVISIBLE
            }
        }
        activity.selectedFilter = filterItem
        activity.filterText = item

        val today = LocalDate.now()
        val start = when (item) {
            activity.getString(R.string.today) -> today
            // Today counts as day one, e.g. on the 10th the seven days run from the 4th to the
            // 10th.
            activity.getString(R.string.nearly_7) -> today.minusDays(6)
            activity.getString(R.string.nearly_a_month) -> today.minusDays(29)
            else -> null
        }
        if (item == activity.getString(R.string.custom)) {
            activity.startActivityForResult(Intent(activity, EditPeriodActivity::class.java), 1)
        } else {
            // A label matched by none of the three, such as the all row, keeps every month.
            activity.shownMonths = if (start == null) activity.allMonths else ComsumeActivity.filterByDate(activity, start, today)
            activity.adapter.setMonths(activity.shownMonths)
            activity.updateEmptyState(activity.shownMonths)
            activity.findViewById<TextView>(R.id.btn_open_filter)!!.text = item
        }
        ComsumeActivity.onFilterStateChanged(activity, "close")
    }
}
