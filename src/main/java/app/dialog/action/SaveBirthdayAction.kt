package app.dialog.action

import android.view.View
import android.widget.NumberPicker
import app.common.AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import kotlin.jvm.internal.Ref

/**
 * The dialog is held in a Ref so it can be assigned after this action is built.
 */
class SaveBirthdayAction(
    private val host: BasicInfoFragment,
    private val pickerView: View,
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
    override fun invoke() {
        // Sends an empty token if none is stored. The date is not zero-padded: 1990, 3 and 7 give
        // "1990-3-7".
        host.viewModel.updateUserInfo(
            access_token = AppPrefs.preferences.getString("access_token",
                "")
                ?: "",
            updateUserDataType = "userData",
            birthday = "${pickerView.findViewById<NumberPicker>(R.id.num_year).value}-${pickerView.findViewById<NumberPicker>(R.id.num_month).value}-${pickerView.findViewById<NumberPicker>(R.id.num_day).value}"
        )
        // Dismissed right after the request is started, without waiting for its result.
        dialogRef.element.dismiss()
    }
}
