/*
 * Starts MainActivity from the host fragment and clears the existing task, so MainActivity becomes
 * the root of a fresh task.
 */
package app.signup

import android.content.Intent
import com.tortevan.official.view.MainActivity

class LaunchMainActivity(private val host: SocialRegisterFragment) : Function0<Unit> {
    override fun invoke() {
        host.startActivity(
            Intent(host.context, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }
}
