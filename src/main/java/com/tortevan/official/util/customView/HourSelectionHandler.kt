/*
 * Handles a tap on a day and hour of a CustomWeekView by editing its selectedHourMap, which maps a
 * day to an hour range, and then redraws the hours. Tapping an unselected day starts a one-hour
 * range there. Tapping a day that already has a multi-hour range restarts it at that hour. Tapping
 * the same hour of a one-hour range removes the day.
 */
package com.tortevan.official.util.customView

import android.content.Context
import android.widget.Toast
import com.tortevan.official.R
import kotlin.math.max
import kotlin.math.min

class HourSelectionHandler(private val weekView: CustomWeekView, private val appContext: Context) :
    (Int, Int) -> Unit {
    override fun invoke(clickedDay: Int, clickedHour: Int) {
        val selectedDays = weekView.selectedHourMap.keys.toList()
        if (selectedDays.isEmpty()) {
            weekView.selectedHourMap[clickedDay] = Pair(clickedHour, clickedHour)
        } else if (min(clickedDay, selectedDays.first()) + 2 < max(clickedDay, selectedDays.last())) {
            Toast.makeText(appContext, appContext.getString(R.string.maximum_3days), Toast.LENGTH_SHORT).show()
        } else if (weekView.selectedHourMap[clickedDay] == null) {
            weekView.selectedHourMap[clickedDay] = Pair(clickedHour, clickedHour)
        } else {
            weekView.selectedHourMap[clickedDay]?.let { range ->
                if (range.first != range.second) {
                    weekView.selectedHourMap[clickedDay] = Pair(clickedHour, clickedHour)
                } else {
                    if (clickedHour == range.first) {
                        weekView.selectedHourMap.remove(clickedDay)
                    } else {
                        // The clicked hour may come before the start. For example, (10,10)
                        // followed by a tap on 8 gives (10,8).
                        weekView.selectedHourMap[clickedDay] = Pair(range.first, clickedHour)
                    }
                }
            }
        }
        weekView.refreshHours()
    }
}
