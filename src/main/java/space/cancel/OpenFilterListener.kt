package space.cancel

import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity

/** Opens the filter panel when it is closed and closes it when it is open. */
class OpenFilterListener(private val activity: ReservationSpaceActivity) : () -> Unit {
    override fun invoke() = activity.toggleFilterPanel(if (activity.filterOpen) "close" else "open")
}
