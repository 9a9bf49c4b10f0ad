/*
 * Callable that closes the BottomSheetDialog passed to it whenever it is invoked.
 */
package app.dialog.action

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 宣告「取消並關閉對話框」的行為（lambda）。
 */
class CancelDialogAction(
    private val dialogRef: BottomSheetDialog
): () -> Unit {
    override fun invoke() {
        dialogRef.dismiss()
    }
}
