/*
 * Callback that closes the given activities screen by finishing it.
 */
package app.member.myactivities

import com.tortevan.official.view.member.myActivities.MyActivitiesActivity

class FinishActivityAction(private val activity: MyActivitiesActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()

    }

}
