/*
 * Closes the bottom sheet held in a Ref holder, which is read only when the action is invoked.
 */
package app.dialog.action

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissSheetRefAction(
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : Function0<Unit> {
    override fun invoke() {
        dialog.element.dismiss()
    }
}
