/*
 * Dismisses the given bottom sheet dialog as soon as its sheet reaches the collapsed state; slide
 * events are ignored.
 */
package rent.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// Desc: 底部彈窗收起時，結束取消預約流程
class BottomSheetDismissCallback(private val bottomSheetDialog: BottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // With peek height 0, as ShowCancelDialogAction sets it, a collapsed sheet shows nothing,
        // so collapsing is treated as closing.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetDialog.dismiss()
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
