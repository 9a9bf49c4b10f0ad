/*
 * Finishes the given reservation activity whenever this function object is invoked.
 */
package advisory

import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

class FinishReserveActivity(private val activity: AdvisoryReserveActivity)  : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
