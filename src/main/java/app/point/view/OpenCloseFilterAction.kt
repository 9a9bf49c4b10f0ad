package app.point.view

import com.tortevan.official.view.member.point.PointActivity

internal class OpenCloseFilterAction(private val activity: PointActivity) : () -> Unit {
  override fun invoke() {
    // Chooses open or close from the activity's current isFilterOpen flag.
    if (!activity.isFilterOpen) {
      activity.setFilterPanelState("open")
    } else {
      activity.setFilterPanelState("close")
    }
  }
}
