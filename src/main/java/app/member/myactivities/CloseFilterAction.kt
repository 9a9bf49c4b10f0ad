/*
 * Callback that closes the filter panel of the given activities screen when invoked.
 */
package app.member.myactivities

import com.tortevan.official.view.member.myActivities.MyActivitiesActivity

class CloseFilterAction(private val activity: MyActivitiesActivity) : () -> Unit {

    override fun invoke() {
        activity.toggleFilterPanel("close")

    }

}
