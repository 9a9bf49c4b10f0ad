/*
 * Copies the year, month and day picked in a bottom sheet into the period screen's start or end
 * date field as year-month-day text, then dismisses the sheet. As a no-argument function object it
 * can serve as a click callback.
 */
package app.point.view

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.view.member.point.EditPeriodActivity

internal class ApplyPeriodAction(
  private val type: String,
  private val activity: EditPeriodActivity,
  private val view: View,
  private val dialog: BottomSheetDialog
) : () -> Unit {
  override fun invoke() {
    // Any type other than "start" writes the end date field.
    if (this.type == "start") {
      val start_date = activity.findViewById<EditText>(R.id.et_start_date)
      val year = view.findViewById<NumberPicker>(R.id.num_year).value
      // Month and day are zero-padded to two digits, e.g. 3 becomes 03.
      val month = String.format("%02d", view.findViewById<NumberPicker>(R.id.num_month).value)
      val day = String.format("%02d", view.findViewById<NumberPicker>(R.id.num_day).value)
      start_date.setText("$year-$month-$day")
    } else {
      val end_date = activity.findViewById<EditText>(R.id.et_end_date)
      val year = view.findViewById<NumberPicker>(R.id.num_year).value
      val month = String.format("%02d", view.findViewById<NumberPicker>(R.id.num_month).value)
      val day = String.format("%02d", view.findViewById<NumberPicker>(R.id.num_day).value)
      end_date.setText("$year-$month-$day")
    }
    dialog.dismiss()

  }
}
