package consumeview

import com.tortevan.official.view.member.consume.ComsumeActivity

/**
 * The back icon closes the consumption screen.
 */
class BackClickListener(private val activity: ComsumeActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
