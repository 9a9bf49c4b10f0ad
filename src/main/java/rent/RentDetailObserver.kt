/*
 * Fills RentDetailActivity from LiveData values, and kind picks the branch once, at construction.
 * Detail rows go through row, which writes into DetailCustomTextView fields. The status code picks
 * a label and two colours for setStatusBanner. The result branch writes null back into the view
 * model, so the same LiveData drives this observer again.
 */
package rent

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.locale.ResponseErrorCallback
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.RentDetailResponse
import com.tortevan.official.util.customView.DetailCustomTextView
import com.tortevan.official.view.member.reservationRent.RentDetailActivity

/**
 * kind 1 fills the screen and its status banner from rentDetail; kind 0 handles result: a
 * successful cancel returns to the list, anything else shows the last error, and result is reset.
 */
class RentDetailObserver(private val activity: RentDetailActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 1) {
            // A null value leaves the screen as it is.
            val data = (value as RentDetailResponse? ?: return).data
            Glide.with(activity).load(data.image).into(activity.findViewById<ImageView>(R.id.imgv_img)!!)
            activity.findViewById<TextView>(R.id.tv_name_rent_detail)!!.text = data.name
            row(R.id.tv_type_rent_detail, data.type)
            row(R.id.tv_date_rent_detail, data.date)
            row(R.id.tv_rent_at_rent_detail, data.estimated_rent_at)
            row(R.id.tv_return_at_rent_detail, data.estimated_return_at)
            // The three numbers are shown with plain toString, with no unit added.
            row(R.id.tv_sum_hour_rent_detail, data.sum_hour.toString())
            row(R.id.tv_point_rent_detail, data.point.toString())
            row(R.id.tv_amount_rent_detail, data.amount.toString())
            row(R.id.tv_order_note_rent_detail, data.order_note)
            // The same codes and colours as the list rows (RentListAdapter).
            val (label, textColor, background) = when (data.status) {
                0 -> Triple(R.string.booked, R.color.colorFFFFFF, R.color.colorf9c158)
                1 -> Triple(R.string.cancelled, R.color.colorc6c6c6, R.color.colorf4f4f4)
                2 -> Triple(R.string.rented, R.color.colorFFFFFF, R.color.color64C1BE)
                3 -> Triple(R.string.returned, R.color.colorc6c6c6, R.color.colorf4f4f4)
                4 -> Triple(R.string.not_arrived, R.color.colorFFFFFF, R.color.colorde452d)
                else -> return
            }
            // An unlisted status code returns before this call, so the rows are filled but the
            // banner keeps its last state.
            activity.setStatusBanner(activity.getString(label), activity.getColor(textColor), activity.getColor(background), data.is_can_cancel)
        } else {
            val result = value as ApiResult? ?: return
            // A null isSuccess returns before the reset below, so that result stays in the view
            // model.
            val success = result.isSuccess ?: return
            if (success && result.type == "cancelReservation") {
                activity.finish()
            } else {
                Toast.makeText(activity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show()
            }
            // Clearing result keeps a later observer from having this outcome replayed. The null
            // it sets comes back here and stops at the cast above.
            activity.viewModel.result.value = null
        }
    }

    private fun row(id: Int, text: String?) = activity.findViewById<DetailCustomTextView>(id)!!.setContent(text)
}
