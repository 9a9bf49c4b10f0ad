/*
 * Holds the day number TextView, looked up once when the cell is created so each bind reuses it.
 */
package app.settle

import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.ui.ViewContainer
import com.tortevan.official.R

class DayViewHolder(view: View) : ViewContainer(view) {
    val dayText: TextView

    init {
        dayText = view.findViewById<TextView>(R.id.calendar_day_text)
    }
}
