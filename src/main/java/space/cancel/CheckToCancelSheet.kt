/*
 * Shows a confirm-or-later bottom sheet over a SpaceDetailActivity each time the object is invoked
 * as a function. Each call builds a new dialog and view. It wires the confirm button to
 * ConfirmCancelClick and the later button to LaterClick, both given the dialog, then opens it
 * fully expanded.
 */
package space.cancel

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.view.member.reservationSpace.SpaceDetailActivity
import extensions.setOnClick as setClickListener
import rent.ui.BottomSheetDismissCallback

class CheckToCancelSheet(
    private val activity: SpaceDetailActivity
) : () -> Unit {
    override fun invoke() {
        val dialog = BottomSheetDialog(this.activity)
        val view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_check_to_cancel, null)
        view.findViewById<TextView>(R.id.btn_confirm).setClickListener(ConfirmCancelClick(this.activity, dialog))
        view.findViewById<TextView>(R.id.btn_later).setClickListener(LaterClick(dialog))
        dialog.setContentView(view)
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0, the collapsed state shows none of the sheet.
        dialog.behavior.peekHeight = 0
        dialog.behavior.addBottomSheetCallback(BottomSheetDismissCallback(dialog))
        dialog.show()
    }
}
