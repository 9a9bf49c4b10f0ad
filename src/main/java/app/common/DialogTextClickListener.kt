package app.common

import android.content.DialogInterface

/**
 * A dialog's link: closes the dialog, then runs action.
 */
class DialogTextClickListener(private val dialog: DialogInterface, private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        action()
    }
}
