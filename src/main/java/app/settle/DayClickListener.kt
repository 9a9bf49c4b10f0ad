package app.settle

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity

/**
 * A day cell's tap: hands the day to the calendar's dayClickListener.
 */
class DayClickListener(private val activity: CalendarActivity, private val day: CalendarDay) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dayClickListener(day)
    }
}
