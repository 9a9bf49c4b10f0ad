/*
 * Dismisses the bottom sheet stored in the shared reference when called; the reference's element
 * must already hold the dialog.
 */
package app.dialog.action

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissDialogAction(
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
    override fun invoke() {
        dialogRef.element.dismiss()
    }
}
