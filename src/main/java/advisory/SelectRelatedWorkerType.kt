package advisory

import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

/**
 * Activates the related-worker button, clears the other two, and stores 2 in userType.
 */
class SelectRelatedWorkerType(private val activity: AdvisoryReserveActivity)  : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.btn_related_worker).isActivated = true
        activity.findViewById<TextView>(R.id.btn_creator).isActivated = false
        activity.findViewById<TextView>(R.id.btn_other).isActivated = false
        activity.userType = 2
    }
}
