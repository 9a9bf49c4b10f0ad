/*
 * Builds a fresh bottom-sheet dialog on every call from the shared text-picker layout, wires
 * cancel and confirm, then loads three category labels into the number picker. Only the confirm
 * handler changes the form: it copies the selected label into the item field and derives
 * advisoryType from that text. Cancel just dismisses and leaves activity state untouched.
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
 * Bottom-sheet category picker. Confirming writes the chosen label into et_advisory_item and sets
 * advisoryType.
 */
class ShowCategoryPicker(private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_text_picker, null)
        setOnClick(view.findViewById(R.id.btn_cancel_txt_picker)) {
            bottomSheetDialog.dismiss()
        }
        // The label is taken as displayedValues[value], so the picker index selects the text. For
        // example, value 1 yields the advisory_type03 string, which the match below turns into
        // advisoryType 3. Because the value is read back through getEtText, the match depends on
        // the field returning exactly what was set.
        setOnClick(view.findViewById(R.id.btn_yes_txt_picker)) {
            activity.findViewById<CustomEditxtView>(R.id.et_advisory_item)
                .setEtText(view.findViewById<NumberPicker>(R.id.text_picker).displayedValues[view.findViewById<NumberPicker>(R.id.text_picker).value].toString())
            // The label is read back and matched against the same string resources: type02 gives
            // 2, type03 gives 3, type05 gives 99. An unmatched label leaves advisoryType unchanged.
            when (activity.findViewById<CustomEditxtView>(R.id.et_advisory_item).getEtText()) {
                activity.getString(R.string.advisory_type02) -> {
                    activity.advisoryType = 2
                }

                activity.getString(R.string.advisory_type03) -> {
                    activity.advisoryType = 3
                }

                activity.getString(R.string.advisory_type05) -> {
                    activity.advisoryType = 99
                }
            }
            bottomSheetDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_title_txt_picker)
            .setText(activity.getString(R.string.advisory_category))
        // Range 0..2 gives three positions, matching the three labels assigned next. The handlers
        // above read the picker only when clicked, so settings applied after they are attached
        // still take effect.
        view.findViewById<NumberPicker>(R.id.text_picker).maxValue = 2
        view.findViewById<NumberPicker>(R.id.text_picker).minValue = 0
        view.findViewById<NumberPicker>(R.id.text_picker).displayedValues = arrayOf(
            activity.getString(R.string.advisory_type02),
            activity.getString(R.string.advisory_type03),
            activity.getString(R.string.advisory_type05)
        )
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }


}
