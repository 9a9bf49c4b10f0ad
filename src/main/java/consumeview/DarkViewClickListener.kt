package consumeview

import com.tortevan.official.view.member.consume.ComsumeActivity

/**
 * A tap on the dark overlay closes the consumption screen's filter panel.
 */
class DarkViewClickListener(private val activity: ComsumeActivity) : () -> Unit {
    override fun invoke() {
        ComsumeActivity.onFilterStateChanged(activity, "close")
    }
}
