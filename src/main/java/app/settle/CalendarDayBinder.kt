/*
 * Renders each calendar day cell. The calendar library calls create once per cell view to wrap it
 * in a DayViewHolder, then calls bind for every date it shows. Bind sets the day number, attaches
 * a DayClickListener for that date, and picks a colour and background from the state held on
 * CalendarActivity. The style comes from a priority chain: the selected start date first, then
 * today, then ordinary days; within the last two, monthDays is checked before weekDays. Cells for
 * dates outside the displayed month are still styled and clickable, but hidden with GONE.
 */
package app.settle

import android.view.View
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.tortevan.official.R
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity

// DayBinder for calendar days
 class CalendarDayBinder(private val activity: CalendarActivity) : DayBinder<DayViewHolder> {

    override fun create(view: View): DayViewHolder {
        // Create ViewHolder for day view
        return DayViewHolder(view)
    }

    override fun bind(container: DayViewHolder, day: CalendarDay) {
        // Bind data to day view holder
        val viewHolder = container

        // Set day number text
        viewHolder.dayText.text = day.date.dayOfMonth.toString()

        // Set click listener
        viewHolder.dayText.setOnClickListener(DayClickListener(activity, day))

        // Apply appropriate styling based on date properties
        when {
            // Start date
            day.date == activity.startDate?.date -> {
                CalendarActivity.styleDayView(
                    activity, viewHolder,
                    R.color.colorFFFFFF,
                    R.drawable.shape_bg_64c1be_radius_2,
                    true
                )
            }
            // Today's date
            day.date == activity.today -> {
                when {
                    // Today, in monthDays
                    activity.monthDays.contains(day.date) -> {
                        CalendarActivity.styleDayView(
                            activity, viewHolder,
                            R.color.colorde452d,
                            R.drawable.shape_bg_ffbdb2_border_64c1be_radius_2,
                            false
                        )
                    }
                    // Today, in weekDays
                    activity.weekDays.contains(day.date) -> {
                        CalendarActivity.styleDayView(
                            activity, viewHolder,
                            R.color.colorc6c6c6,
                            R.drawable.shape_bg_f4f4f4_border_64c1be_radius_2,
                            false
                        )
                    }
                    // Today only
                    else -> {
                        CalendarActivity.styleDayView(
                            activity, viewHolder,
                            R.color.color64C1BE,
                            R.drawable.shape_outline_64c1be_radius_2,
                            true
                        )
                    }
                }
            }
            // Regular date handling
            else -> {
                when {
                    // In monthDays
                    activity.monthDays.contains(day.date) -> {
                        CalendarActivity.styleDayView(
                            activity, viewHolder,
                            R.color.colorde452d,
                            R.drawable.shape_bg_ffbdb2_radius_2,
                            false
                        )
                    }
                    // In weekDays
                    activity.weekDays.contains(day.date) -> {
                        CalendarActivity.styleDayView(
                            activity, viewHolder,
                            R.color.colorc6c6c6,
                            R.drawable.shape_bg_f4f4f4_radius_2,
                            false
                        )
                    }
                    // Default state
                    else -> {
                        // The final flag passed to styleDayView is true only for the start date,
                        // plain today and plain ordinary days; every monthDays or weekDays cell
                        // gets false.
                        CalendarActivity.styleDayView(
                            activity, viewHolder,
                            R.color.color222222,
                            R.drawable.shape_outline_eeeeee,
                            true
                        )
                    }
                }
            }
        }

        // Set visibility based on calendar month
        if (day.owner == DayOwner.THIS_MONTH) {
            viewHolder.dayText.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the day text of a neighbouring month's date takes up
            // no layout space.
            viewHolder.dayText.visibility = View.GONE
        }
    }
}
