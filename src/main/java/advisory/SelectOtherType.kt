package advisory

import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

/**
 * Activates the other button, clears the remaining two, and stores 99 in userType.
 */
class SelectOtherType(private val activity: AdvisoryReserveActivity)  : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.btn_other).isActivated = true
        activity.findViewById<TextView>(R.id.btn_related_worker).isActivated = false
        activity.findViewById<TextView>(R.id.btn_creator).isActivated = false
        activity.userType = 99
    }
}
