package pointview

import android.widget.NumberPicker

/**
 * Shows the month picker's values zero-padded, so 3 reads "03" as in the chosen yyyy-MM-dd date.
 */
object MonthFormatter : NumberPicker.Formatter {
    override fun format(value: Int): String = String.format("%02d", value)
}
