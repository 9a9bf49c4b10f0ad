/*
 * Shows a bottom-sheet picker for the advisory day using the shared text-picker layout with a
 * two-entry range. Confirming copies the chosen weekday label into the date field, then reads that
 * field back into weekday. SubmitAdvisoryAction later sends weekday as the last argument of
 * addAdvisory. Cancel dismisses with no state change.
 */
package advisory

import android.view.LayoutInflater
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity
import extensions.setOnClick

/**
 * Bottom-sheet picker offering two weekdays. Confirming fills et_advisory_date and weekday.
 */
class ShowTimePicker(private val activity: AdvisoryReserveActivity) : () -> Unit {
   override fun invoke() {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_text_picker, null)
        setOnClick(view.findViewById(R.id.btn_cancel_txt_picker)) {
            bottomSheetDialog.dismiss()
        }
        setOnClick(view.findViewById(R.id.btn_yes_txt_picker)) {
            // With minValue 0 and maxValue 1, value is 0 or 1, so displayedValues[value] picks
            // week_tue or week_thu. For example, value 1 stores the week_thu text.
            activity.findViewById<CustomEditxtView>(R.id.et_advisory_date)
                .setEtText(view.findViewById<NumberPicker>(R.id.text_picker).displayedValues[view.findViewById<NumberPicker>(R.id.text_picker).value].toString())
            // weekday receives the label text itself, such as the week_tue string, not an
            // index.
            activity.weekday =
                activity.findViewById<CustomEditxtView>(R.id.et_advisory_date).getEtText()

            bottomSheetDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_title_txt_picker)
            .setText(activity.getString(R.string.advisory_time))
        // Two positions, 0 and 1, one per label assigned below. NumberPicker expects at least as
        // many displayed values as there are positions in the range.
        view.findViewById<NumberPicker>(R.id.text_picker).maxValue = 1
        view.findViewById<NumberPicker>(R.id.text_picker).minValue = 0
        view.findViewById<NumberPicker>(R.id.text_picker).displayedValues = arrayOf(
            activity.getString(R.string.week_tue),
            activity.getString(R.string.week_thu)
        )
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }
}
