package consumeview

import com.tortevan.official.view.member.consume.ComsumeActivity

/**
 * The consumption screen's filter button: opens the panel, or closes it when it is open.
 */
class FilterOpenClickListener(private val activity: ComsumeActivity) : () -> Unit {
    override fun invoke() {
        ComsumeActivity.onFilterStateChanged(activity, if (activity.isFilterOpen) "close" else "open")
    }
}
