package base

import androidx.lifecycle.Observer
import com.tortevan.official.view.WelcomeActivity

/**
 * Observes WelcomeViewModel for the welcome screen: kind 0 is loginState, kind 1 loginEvent.
 */
class ActivityObserver(private val activity: WelcomeActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) activity.handleLoginState(value as String?) else activity.showLoginFragment()
    }
}
