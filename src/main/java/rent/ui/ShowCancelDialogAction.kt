/*
 * Builds and shows the cancel-rent bottom sheet for the detail page. The dialog is placed in a
 * shared Ref before any button action is created, so ConfirmRentAction and DismissDialogAction can
 * both dismiss it. BottomSheetDismissCallback also closes it when the sheet is dragged down to
 * collapsed.
 */
package rent.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.view.member.reservationRent.RentDetailActivity
import kotlin.jvm.internal.Ref
import extensions.setOnClick as onClick

// Desc: 從租借詳情顯示取消租借確認彈窗
class ShowCancelDialogAction(private val activity: RentDetailActivity) : Function0<Unit> {
    override fun invoke() {
        val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
        dialogRef.element = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_check_to_cancel, null)
        // When rentDetail has no value yet, the date subtitle keeps its layout default; otherwise
        // it is made visible and filled with the estimated rent and return dates.
        val checkData = activity.viewModel.rentDetail.value
        checkData?.let {
            view.findViewById<TextView>(R.id.tv_subtitle_dialog_cancel_date).visibility =
                View.VISIBLE
            view.findViewById<TextView>(R.id.tv_subtitle_dialog_cancel_date).text =
                activity.getString(
                    R.string.cancel_reservation_date,
                    it.data.estimated_rent_at, it.data.estimated_return_at
                )
        }

        view.findViewById<TextView>(R.id.btn_confirm).onClick(ConfirmRentAction(activity, dialogRef))
        view.findViewById<TextView>(R.id.btn_later).onClick(DismissDialogAction(dialogRef))
        dialogRef.element.setContentView(view)
        // The sheet opens fully expanded, and a peek height of 0 means a collapse hides it
        // completely, which the callback then turns into a dismiss.
        dialogRef.element.behavior.state = BottomSheetBehavior.STATE_EXPANDED // 設置狀態為展開
        dialogRef.element.behavior.peekHeight = 0 // 設置收起時的高度
        dialogRef.element.behavior.addBottomSheetCallback(
            BottomSheetDismissCallback(
                dialogRef.element
            )
        )
        dialogRef.element.show()
    }
}
