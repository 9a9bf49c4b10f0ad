/*
 * Asks the view model to cancel the activity's id under type "rent", then dismisses the dialog
 * that dialogRef must already hold.
 */
package rent.ui

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.view.member.reservationRent.RentDetailActivity
import kotlin.jvm.internal.Ref

// Desc: 從租借詳情確認取消租借
class ConfirmRentAction(
    private val activity: RentDetailActivity,
    private val dialogRef: Ref.ObjectRef<BottomSheetDialog>
) : Function0<Unit> {
    override fun invoke() {
        activity.viewModel.cancelReservation("rent", activity.id)
        dialogRef.element.dismiss()
    }
}
