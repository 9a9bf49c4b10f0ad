/*
 * Paired with SelectOnlineMode, which sets the opposite button states and way 1, so whichever
 * handler runs last decides the way that gets submitted.
 */
package advisory

import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

/**
 * Marks on-site active, clears online, and stores 2 in way.
 */
class SelectOnSiteMode (private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.btn_on_site).isActivated = true
        activity.findViewById<TextView>(R.id.btn_on_line).isActivated = false
        activity.way = 2
    }
}
