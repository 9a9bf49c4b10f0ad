/*
 * Mirror of SelectOnSiteMode: both handlers write the same two buttons and the same way field, so
 * the most recent click wins.
 */
package advisory

import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

/**
 * Marks online active, clears on-site, and stores 1 in way.
 */
class SelectOnlineMode(private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<TextView>(R.id.btn_on_line).isActivated = true
        activity.findViewById<TextView>(R.id.btn_on_site).isActivated = false
        activity.way = 1
    }
}
