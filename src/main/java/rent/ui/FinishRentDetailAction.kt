/*
 * Click action that closes the given RentDetailActivity by calling finish on it.
 */
package rent.ui

import com.tortevan.official.view.member.reservationRent.RentDetailActivity

// Desc: 關閉租借詳情頁
class FinishRentDetailAction(private val activity: RentDetailActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
