/*
 * Dismisses the bottom sheet held in the shared reference when invoked; its element must be set
 * before invoke runs.
 */
package app.dialog.action

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissBottomSheetAction(
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : () -> Unit {
    override fun invoke() {
        dialogRef.element.dismiss()
    }
}
