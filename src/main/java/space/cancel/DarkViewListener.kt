package space.cancel

import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity

/** A tap on the dark overlay closes the filter panel. */
class DarkViewListener(private val activity: ReservationSpaceActivity) : () -> Unit {
    override fun invoke() = activity.toggleFilterPanel("close")
}
