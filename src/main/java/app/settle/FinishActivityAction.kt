/*
 * Callable action that closes the given CalendarActivity when invoked.
 */
package app.settle

import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity

//结束日历活动
 class FinishActivityAction(private val activity: CalendarActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
