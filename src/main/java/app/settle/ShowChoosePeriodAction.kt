/*
 * Moves from date selection to hour selection. Without a start date it shows a hint toast. With a
 * start date and a selected item, it requests that day's schedule and adds ChoosePeriodFragment
 * over the calendar root with a back-stack entry. With a start date but no selected item, it does
 * nothing.
 */
package app.settle

import android.widget.Toast
import com.tortevan.official.R
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity

// 显示选择时段动
class ShowChoosePeriodAction(private val activity: CalendarActivity) : () -> Unit {
    override fun invoke() {
        val currentStartDate = activity.startDate
        if (currentStartDate != null) {
            val itemToReserve = activity.viewModel.selectedItemLiveData.getValue()
            if (itemToReserve != null) {
                // Fetch day schedule for the selected item
                activity.viewModel.repository.loadDay(
                    itemToReserve.id,
                    currentStartDate.date.year,
                    currentStartDate.date.monthValue,
                    currentStartDate.day
                )

                val fragment = ChoosePeriodFragment()
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.add(
                    R.id.vg_activity_calendar_rootview,
                    fragment
                ) .addToBackStack("ChoosePeriodFragment").commit()


            }
        } else {
            // Show error if no date is selected
            Toast.makeText(activity, activity.getString(R.string.pls_select_date), Toast.LENGTH_SHORT)
                .show()
        }
    }
}
