/*
 * Shows a bottom sheet asking whether to cancel the reservation. Confirming asks the detail
 * activity's view model to cancel it by the activity's id, and either button closes the sheet.
 */
package app.advisory

import android.view.LayoutInflater
import android.widget.TextView
import extensions.setOnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.view.member.reservationAdvisory.AdvisoryDetailActivity

class ShowCancelDialogAction(private val activity: AdvisoryDetailActivity) : Function0<Unit> {
    override fun invoke() {
        // Ask for confirmation before cancelling the reservation
        
        val sheetDialog = BottomSheetDialog(activity)
        val layout = LayoutInflater.from(activity).inflate(R.layout.dialog_check_to_cancel, null)

        layout.findViewById<TextView>(R.id.btn_confirm).setOnClick {
            // Calling the viewmodel function to cancel the reservation

            
            activity.viewModel.cancelReservation(
                formID = "advisory",
                activityId = activity.id
            )
            // The sheet closes right after the request is made, without waiting for its result.
            sheetDialog.dismiss()
        }
        layout.findViewById<TextView>(R.id.btn_later).setOnClick {
            sheetDialog.dismiss()
        }
        sheetDialog.setContentView(layout)

        val bottomSheetBehavior = sheetDialog.behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        // With a peek height of zero, a collapsed sheet shows nothing, so the callback added next
        // dismisses the dialog on collapse rather than leaving an invisible sheet.
        bottomSheetBehavior.peekHeight = 0
        bottomSheetBehavior.addBottomSheetCallback(DismissOnCollapseCallback(sheetDialog))

        sheetDialog.show()
    }
}
