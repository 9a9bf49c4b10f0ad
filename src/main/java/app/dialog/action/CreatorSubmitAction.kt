/*
 * Sends the creator name typed into the sheet's text field as a profile update through the
 * fragment's view model, then closes the sheet.
 */
package app.dialog.action

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import kotlin.jvm.internal.Ref
import app.common.AppPrefs

class CreatorSubmitAction(
    private val fragment: CreatorInfoFragment,
    private val view: View,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : Function0<Unit> {
    override fun invoke() {
        // The stored access token goes along with the fixed section key "creatorData"; an empty
        // string is used when no token is stored.
        fragment.viewModel.updateProfile(
            AppPrefs.preferences.getString("access_token", "") ?: "",
            "creatorData",
            creatorName = view.findViewById<EditText>(R.id.edittext).text.toString()
        )
        // The dialog is read through its Ref holder only when the action runs, so it must be
        // assigned by then.
        dialog.element.dismiss()
    }
}
