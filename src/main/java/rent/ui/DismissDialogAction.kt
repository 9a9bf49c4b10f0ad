/*
 * Dismisses the dialog held in the shared reference without cancelling anything; the reference
 * must be filled first.
 */
package rent.ui

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

// Desc: 從租借詳情確認放棄取消預約
class DismissDialogAction(private val dialogRef: Ref.ObjectRef<BottomSheetDialog>) : Function0<Unit> {
    override fun invoke() {
        dialogRef.element.dismiss()
    }
}
