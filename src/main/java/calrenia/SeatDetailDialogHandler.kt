/*
 * Shows a bottom-sheet detail dialog when a seat row is tapped, and starts CalendarActivity for
 * that seat from the confirm button. It reads the activity's lateinit seatResponse, so that field
 * must be assigned before any tap or the access throws. Each tap builds a new dialog and content
 * view. The sheet opens expanded with no peek height, and SeatDialogSheetCallback turns a collapse
 * into a dismissal.
 */
package calrenia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Seat
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity
import com.tortevan.official.view.reservation.seat.SeatReserveActivity
import extensions.setOnClick

class SeatDetailDialogHandler(
    val activity: SeatReserveActivity
) :
    SeatAdapter.OnSeatClickListener{

    override fun onSeatClick(item: Seat) {
        val dialog = BottomSheetDialog(activity)
        // A null parent is passed because the dialog supplies the container when the view is set
        // as its content.
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_device_reserve, null)
        contentView.findViewById<ImageView>(R.id.btn_close_dialog).apply {
            setOnClick { dialog.dismiss() }
        }

        contentView.findViewById<Button>(R.id.btn_ok_dialog_reserve).apply {
            setOnClick {
                activity.startActivity(
                    Intent(
                        activity,
                        CalendarActivity::class.java
                    ).putExtras(
                        Bundle().apply {
                            putParcelable("seatItem", item)
                            // The point balance passed on is paid plus free points, so point 100
                            // and freePoint 50 send 150.
                            putInt("point", activity.seatResponse.data.point+activity.seatResponse.data.freePoint)
                        }
                    )
                )
                // The dialog is dismissed after the launch, so it is gone when the user returns
                // from CalendarActivity.
                dialog.dismiss()
            }
        }
        contentView.findViewById<TextView>(R.id.tv_point_dialog).apply {
            text = "${activity.getString(R.string.point_held)} : ${activity.seatResponse.data.point+activity.seatResponse.data.freePoint}"
        }
        contentView.findViewById<TextView>(R.id.tv_title_dialog).apply {
            text = item.name
        }
        contentView.findViewById<TextView>(R.id.tv_content_dialog).apply {
            text = item.description
        }
        contentView.findViewById<TextView>(R.id.tv_price_dialog).apply {
            text = "${item.point}P/${item.unit}"
        }
        Glide.with(activity).load(item.image).into(contentView.findViewById<ImageView>(R.id.imgv_img))
        dialog.setContentView(contentView)
        dialog.apply {
            setContentView(contentView)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With zero peek height, a collapsed sheet has no visible part, which is why the
            // callback closes the dialog on collapse.
            behavior.peekHeight = 0
            // register the callback only once
            val callback = SeatDialogSheetCallback(dialog)
            behavior.addBottomSheetCallback(callback)
            show()
        }
    }
}
