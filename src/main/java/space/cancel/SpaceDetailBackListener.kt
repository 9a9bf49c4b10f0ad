/*
 * Finishes the SpaceDetailActivity it holds when invoked, as its back action.
 */
package space.cancel

import com.tortevan.official.view.member.reservationSpace.SpaceDetailActivity

class SpaceDetailBackListener(private val activity: SpaceDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
