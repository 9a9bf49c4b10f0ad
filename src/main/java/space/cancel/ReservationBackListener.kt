/*
 * Finishes the ReservationSpaceActivity it holds when invoked, as its back action.
 */
package space.cancel

import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity

class ReservationBackListener(private val activity: ReservationSpaceActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
