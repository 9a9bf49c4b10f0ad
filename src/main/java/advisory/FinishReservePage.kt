/*
 * Function object that closes the reservation screen by finishing the given activity.
 */
package advisory

import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

class FinishReservePage(private val activity: AdvisoryReserveActivity)  : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
