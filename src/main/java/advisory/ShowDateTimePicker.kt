/*
 * Opens the same text-picker bottom sheet as the other pickers, titled with the date-time string
 * and offering three one-hour slots between 14:00 and 17:00. Cancel only dismisses. The confirm
 * button goes to ConfirmDateTimePicker together with the activity, the inflated view and the
 * dialog.
 */
package advisory

import android.view.LayoutInflater
import android.widget.NumberPicker
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity
import extensions.setOnClick

class ShowDateTimePicker(private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_text_picker, null)
        setOnClick(view.findViewById(R.id.btn_cancel_txt_picker)) {
            bottomSheetDialog.dismiss()
        }
        setOnClick(
            view.findViewById(R.id.btn_yes_txt_picker),
            ConfirmDateTimePicker(activity, view, bottomSheetDialog)
        )
        view.findViewById<TextView>(R.id.tv_title_txt_picker)
            .setText(activity.getString(R.string.advisory_date_time))
        view.findViewById<NumberPicker>(R.id.text_picker).maxValue = 2
        view.findViewById<NumberPicker>(R.id.text_picker).minValue = 0
        // Range 0..2 covers the three slots exactly. Unlike the other pickers, these labels are
        // literal strings rather than string resources.
        view.findViewById<NumberPicker>(R.id.text_picker).displayedValues = arrayOf(
            "14:00~15:00",
            "15:00~16:00",
            "16:00~17:00"

        )
        //(14:00〜17:00まで　１時間単位))
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }
}
