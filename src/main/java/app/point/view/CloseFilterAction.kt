/*
 * Closes the point screen's filter panel when invoked, as a callback.
 */
package app.point.view

import com.tortevan.official.view.member.point.PointActivity

internal class CloseFilterAction(private val activity: PointActivity) : () -> Unit {
  override fun invoke() {
    activity.setFilterPanelState("close")
  }
}
