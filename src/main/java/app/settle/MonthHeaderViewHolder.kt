/*
 * Holds the month header TextView, found once when the header view is created, so
 * MonthHeaderBinder can fill it on each bind.
 */
package app.settle

import android.view.View
import android.widget.TextView
import com.kizitonwose.calendarview.ui.ViewContainer
import com.tortevan.official.R

class MonthHeaderViewHolder(view: View) : ViewContainer(view) {
    val monthHeaderText: TextView

    init {
        monthHeaderText = view.findViewById<TextView>(R.id.tv_month_header)
        view.findViewById<View>(R.id.vg_legend)
    }
}
