/*
 * Opens a bottom sheet describing a Device tapped in MisaRixAdapter and lets the user go on to
 * CalendarActivity with the device and the activity's point balance. A new dialog is built on each
 * tap and filled from item and activity.deviceResponse. It opens fully expanded and closes through
 * its close button, by confirming, or by collapsing.
 */
package misarix

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Device
import com.tortevan.official.view.reservation.device.MisaRixActivity
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity
import android.content.Intent
import android.os.Bundle
import extensions.setOnClick as onClick

class ReserveDialogListener(private val activity: MisaRixActivity) :
    MisaRixAdapter.OnItemClickListener {
    override fun onItemClick(item: Device) {
        val dialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_device_reserve, null)
        dialog.setContentView(view)

        view.findViewById<ImageView>(R.id.btn_close_dialog).onClick {
            dialog.dismiss()
        }

        view.findViewById<Button>(R.id.btn_ok_dialog_reserve).onClick {
            val bundle = Bundle()
            // CalendarActivity receives the Device under "deviceItem" and the sum of point and
            // freePoint under "point". With point 100 and freePoint 20, it gets 120.
            bundle.putParcelable("deviceItem", item)
            bundle.putInt("point",
                activity.deviceResponse.data.point + activity.deviceResponse.data.freePoint)
            // The dialog is dismissed after startActivity. The hosting activity is not finished
            // here.
            activity.startActivity(Intent(
                activity,
                CalendarActivity::class.java).putExtras(bundle))
            dialog.dismiss()
        }

        // Shows the same total that goes into the bundle, after the point_held string.
        view.findViewById<TextView>(R.id.tv_point_dialog).text =
            activity.resources.getString(R.string.point_held) + " : " +
                    (activity.deviceResponse.data.point + activity.deviceResponse.data.freePoint)

        // The !! throws NullPointerException if either id is missing from the inflated layout.
        view.findViewById<TextView>(R.id.tv_title_dialog)!!.text = item.name
        view.findViewById<TextView>(R.id.tv_content_dialog)!!.text = item.description
        view.findViewById<TextView>(R.id.tv_price_dialog).text =
            item.point.toString() + "P/" + item.unit
        Glide.with(activity)
            .load(item.image)
            .into(
                view.findViewById<ImageView>(R.id.imgv_img)
            )

        // peekHeight 0 means a collapsed sheet would show nothing, so SheetStateCallback dismisses
        // the dialog on collapse instead of leaving it open.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.peekHeight = 0

        dialog.behavior.addBottomSheetCallback(SheetStateCallback(dialog))


        dialog.show()
    }

    companion object {
        /**
         * onSlide must be overridden because BottomSheetCallback is abstract, and it is left
         * empty. Only the collapsed state is acted on.
         */
        private class SheetStateCallback(private val dialog: BottomSheetDialog) : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                    dialog.dismiss()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        }


    }
}
