package app.dialog.action

import android.view.View
import android.widget.NumberPicker
import app.common.AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R

/**
 * Saves the birthday picked in the sheet and closes the sheet.
 */
class SaveBirthdayAction(
    private val host: BasicInfoFragment,
    private val pickerView: View,
    private val dialogRef: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        // Sends an empty token if none is stored. The date is zero-padded: 1990, 3 and 7 give
        // "1990-03-07".
        host.viewModel.updateProfile(
            token = AppPrefs.preferences.getString("access_token",
                "")
                ?: "",
            type = "userData",
            birthday = "%d-%02d-%02d".format(pickerView.findViewById<NumberPicker>(R.id.num_year)!!.value, pickerView.findViewById<NumberPicker>(R.id.num_month)!!.value, pickerView.findViewById<NumberPicker>(R.id.num_day)!!.value)
        )
        // Dismissed right after the request is started, without waiting for its result.
        dialogRef.dismiss()
    }
}
