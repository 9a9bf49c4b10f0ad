/*
 * Flips the filter panel, closing it when the activity reports it open and opening it otherwise.
 */
package app.member.myactivities

import com.tortevan.official.view.member.myActivities.MyActivitiesActivity

class ToggleFilterAction(private val activity: MyActivitiesActivity) : () -> Unit {

    override fun invoke() {
        if (!activity.isFilterOpen) {
            activity.toggleFilterPanel("open")
        } else {
            activity.toggleFilterPanel("close")
        }

    }

}
