/*
 * Dismisses the bottom-sheet dialog as soon as its sheet reaches the collapsed state, so dragging
 * it down closes it and leaves no hidden sheet behind.
 */
package calrenia

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SeatDialogSheetCallback(val dialog: BottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback(){
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dialog.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Do nothing
    }
}
