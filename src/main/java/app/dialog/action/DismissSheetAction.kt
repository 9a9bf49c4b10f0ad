/*
 * Invoking this callable dismisses the BottomSheetDialog given at construction.
 */
package app.dialog.action

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 宣告「關閉 BottomSheet 對話框」的行為（lambda）。
 */
class DismissSheetAction(
    private val dialogRef: BottomSheetDialog
): () -> Unit{
    override fun invoke() {
        dialogRef.dismiss()
    }
}
