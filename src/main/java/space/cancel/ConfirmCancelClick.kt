package space.cancel

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.view.member.reservationSpace.SpaceDetailActivity

/** Asks the backend to cancel this space application, then closes the sheet. */
class ConfirmCancelClick(
    private val activity: SpaceDetailActivity,
    private val dialog: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.cancelReservation("space", activity.id)
        dialog.dismiss()
    }
}
