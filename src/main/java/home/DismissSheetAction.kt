/*
 * Closes whichever bottom sheet the shared reference holds at the moment it is invoked.
 */
package home

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissSheetAction(val sheet: Ref.ObjectRef<BottomSheetDialog>) : Function0<Unit> {
    override fun invoke() {
        sheet.element.dismiss()
    }
}
