/*
 * Closes the given bottom sheet when invoked, and does nothing else.
 */
package space.cancel

import com.google.android.material.bottomsheet.BottomSheetDialog

class LaterClick(private val dialog: BottomSheetDialog) : () -> Unit {
    override fun invoke() = dialog.dismiss()
}
