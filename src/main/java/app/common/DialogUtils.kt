package app.common

import android.app.AlertDialog
import android.content.Context

object DialogUtils {
    /**
     * Shows message with an OK button; onClose, if any, runs when the dialog goes, by OK or Back.
     */
    fun showDialog(context: Context, message: String, onClose: (() -> Unit)?) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClose?.invoke() }
            .show()
    }
}
