/*
 * Finishes the given reservation advisory activity when invoked, as a no-argument callback.
 */
package app.advisory

import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity

class FinishReservationAction(private val activity: ReservationAdvisoryActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
