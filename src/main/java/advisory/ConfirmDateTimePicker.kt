/*
 * Acts as a no-argument function the sheet's confirm control can call, holding the activity, the
 * sheet's content view and the sheet it must close.
 */
package advisory

import android.view.View
import android.widget.NumberPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

/**
 * Confirm of the time-slot picker: writes the chosen slot into et_advisory_period and
 * period, then closes the sheet.
 */
class ConfirmDateTimePicker(
    private val activity: AdvisoryReserveActivity,
    private val view: View,
    private val dialog: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        val picker = view.findViewById<NumberPicker>(R.id.text_picker)!!
        // picker.value indexes displayedValues directly, so the picker's minimum must be 0; e.g.
        // value 2 writes the third label.
        activity.findViewById<CustomEditxtView>(R.id.et_advisory_period)!!.setEtText(picker.displayedValues[picker.value])
        // period is read back from the field, so it holds the text as the field returns it.
        activity.period = activity.findViewById<CustomEditxtView>(R.id.et_advisory_period)!!.getEtText()
        dialog.dismiss()
    }
}
