/*
 * Drives SpaceDetailActivity from two LiveData streams chosen by kind. The detail object fills the
 * labelled rows and the status. The cancel result either finishes the screen or shows the shared
 * error message, and then clears itself.
 */
package space.cancel

import android.widget.Toast
import androidx.lifecycle.Observer
import app.locale.ResponseErrorCallback
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ApiResult
import com.tortevan.official.network.api.dataModel.SpaceDetailData
import com.tortevan.official.util.customView.DetailCustomTextView
import com.tortevan.official.view.member.reservationSpace.SpaceDetailActivity

/**
 * kind 0 fills the screen from spaceDetail; any other kind handles result: a successful cancel
 * closes the screen, anything else shows the last error, and result is reset.
 */
class SpaceDetailObserver(private val activity: SpaceDetailActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) {
            // Unlike the rent screen, the value here is the detail itself rather than a response
            // wrapper; a null value changes nothing.
            val data = value as SpaceDetailData? ?: return
            row(R.id.tv_activity_name_space_detail, data.activityName)
            row(R.id.tv_space_space_detail, data.space)
            row(R.id.tv_date_space_detail, data.date)
            row(R.id.tv_applicant_space_detail, data.applicant)
            row(R.id.tv_organization_space_detail, data.organization)
            // A null organizationType passes null to the row; otherwise its stringId is resolved
            // to text.
            row(R.id.tv_organization_type_space_detail, data.organizationType?.let { activity.getString(it.stringId) })
            row(R.id.tv_gui_number_space_detail, data.guiNumber)
            row(R.id.tv_phone_space_detail, data.phone)
            row(R.id.tv_mobile_space_detail, data.mobile)
            row(R.id.tv_email_space_detail, data.email)
            row(R.id.tv_addr_space_detail, data.addr)
            row(R.id.tv_amount_space_detail, data.amount)
            // Equipment is joined with the default ", " separator, so the entries a and b read "a,
            // b". Files go one per line, and an empty list gives an empty string.
            row(R.id.tv_equipment_space_detail, data.equipment.joinToString())
            row(R.id.tv_files_space_detail, data.files.joinToString("\n"))
            activity.showStatus(data.status)
        } else {
            val result = value as ApiResult? ?: return
            // When isSuccess is null this returns before result is cleared.
            val success = result.isSuccess ?: return
            if (success && result.type == "cancelReservation") {
                activity.finish()
            } else {
                Toast.makeText(activity, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show()
            }
            activity.viewModel.result.value = null
        }
    }

    private fun row(id: Int, text: String?) = activity.findViewById<DetailCustomTextView>(id)!!.setContent(text)
}
