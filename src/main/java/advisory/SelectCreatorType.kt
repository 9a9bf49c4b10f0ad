package advisory

import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

/**
 * Activates the creator button, clears the other two so only one stays active, and stores 1 in
 * userType.
 */
class SelectCreatorType(private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.btn_creator).isActivated = true
        activity.findViewById<TextView>(R.id.btn_related_worker).isActivated = false
        activity.findViewById<TextView>(R.id.btn_other).isActivated = false
        activity.userType = 1
    }
}
