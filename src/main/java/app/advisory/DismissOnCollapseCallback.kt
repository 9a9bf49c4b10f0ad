/*
 * Dismisses a bottom sheet dialog once its sheet reaches the collapsed state, so swiping down
 * closes the dialog instead of leaving it collapsed on screen.
 */
package app.advisory

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissOnCollapseCallback(private val dialog: BottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {

    // Slide and State listener to dismiss when swiped down

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dialog.dismiss()
        }
    }
}
