/*
 * Closes the advisory screen's filter panel when invoked, via the static toggle helper with
 * "close".
 */
package app.advisory

import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity

class CloseAdvisoryAction(private val activity: ReservationAdvisoryActivity) : Function0<Unit> {
    override fun invoke() {
        ReservationAdvisoryActivity.toggleFilterPanel(activity, "close")
    }
}
