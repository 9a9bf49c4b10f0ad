/*
 * Click action that passes the value "close" to ReservationRentActivity.setFilterPanel for the
 * given activity.
 */
package rent.ui

import com.tortevan.official.view.member.reservationRent.ReservationRentActivity

class CloseReservationRentAction(private val activity: ReservationRentActivity) : Function0<Unit> {
    override fun invoke() {
        ReservationRentActivity.setFilterPanel(activity, "close")
    }
}
