/*
 * Dismisses whatever bottom sheet the shared reference holds at the moment of the call, not at
 * construction.
 */
package app.member.myactivities

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissSheetAction(private val dialog: Ref.ObjectRef<BottomSheetDialog>) : () -> Unit {

    override fun invoke() {
        dialog.element.dismiss()
    }

}
