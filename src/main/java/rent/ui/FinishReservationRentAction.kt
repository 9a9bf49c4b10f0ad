/*
 * Click action that closes the given ReservationRentActivity by calling finish on it.
 */
package rent.ui

import com.tortevan.official.view.member.reservationRent.ReservationRentActivity

// Desc: 關閉租借頁面
class FinishReservationRentAction(private val activity: ReservationRentActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
