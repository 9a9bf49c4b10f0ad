package pointview

import android.widget.NumberPicker

/**
 * Shows the day picker's values zero-padded, so 7 reads "07" as in the chosen yyyy-MM-dd date.
 */
object DayFormatter : NumberPicker.Formatter {
    override fun format(value: Int): String = String.format("%02d", value)
}
