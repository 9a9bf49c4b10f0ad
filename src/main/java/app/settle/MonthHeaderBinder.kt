package app.settle

import android.view.View
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import java.util.Locale

// HeaderBinder for month header
class MonthHeaderBinder : MonthHeaderFooterBinder<MonthHeaderViewHolder> {

    override fun create(view: View): MonthHeaderViewHolder {
        // Create ViewHolder for month header
        return MonthHeaderViewHolder(view)
    }

    override fun bind(container: MonthHeaderViewHolder, header: CalendarMonth) {
        // Bind data to month header view holder
        val viewHolder = container

        // Get locale and set appropriate format
        val locale = Locale.getDefault()

        if (locale.language == "") {
            val yearMonthText = "${header.year}" + "" + "${header.month}" + ""
            viewHolder.monthHeaderText.text = yearMonthText
        } else {
            // Other languages: year-month
            val yearMonthText = "${header.year}-${header.month} "
            viewHolder.monthHeaderText.text = yearMonthText
        }
    }
}
