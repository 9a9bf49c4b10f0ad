package app.point.view

import com.tortevan.official.view.member.point.PointActivity

internal class FinishAction(private val activity: PointActivity) : () -> Unit {
  override fun invoke() {
    // Ends the activity when used as a no-argument callback.
    activity.finish()
  }
}
