/*
 * Flips the advisory filter panel: it opens the panel when the activity reports it closed and
 * closes it otherwise, both through the static toggle helper.
 */
package app.advisory

import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity

class ToggleAdvisoryAction(private val activity: ReservationAdvisoryActivity) : Function0<Unit> {
    override fun invoke() {
        if (!activity.isFilterOpen) {
            ReservationAdvisoryActivity.toggleFilterPanel(activity, "open")
        } else {
            ReservationAdvisoryActivity.toggleFilterPanel(activity, "close")
        }
    }
}
