/*
 * Closes a bottom-sheet dialog as soon as its sheet reaches the collapsed state. With the zero
 * peek height set in setupBottomSheet, this makes dragging the sheet down dismiss it.
 */
package app.dialog.action

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetStateCallback(private val dialog: BottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dialog.dismiss()
        }
    }

    /**
     * Slide progress is not used; only the final state matters.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
