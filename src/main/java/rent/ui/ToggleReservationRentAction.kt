/*
 * Toggles the filter panel by passing "open" to setFilterPanel when filterOpen is false and
 * "close" otherwise; filterOpen itself is not changed here.
 */
package rent.ui

import com.tortevan.official.view.member.reservationRent.ReservationRentActivity

class ToggleReservationRentAction(private val activity: ReservationRentActivity) : Function0<Unit> {
    override fun invoke() {
        if (!activity.filterOpen) {
            ReservationRentActivity.setFilterPanel(activity, "open")
        } else {
            ReservationRentActivity.setFilterPanel(activity, "close")
        }
    }
}
