/*
 * Closes the delete-account sheet when the user chooses to decide later, without opening anything.
 */
package app.dialog.action

import com.google.android.material.bottomsheet.BottomSheetDialog

class DeleteAccountCancelListener(
    private val bottomSheetDialog: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        bottomSheetDialog.dismiss()
    }
}
