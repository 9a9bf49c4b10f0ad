/*
 * Swaps a new LoginFragment into the host activity's welcome page container without adding a
 * back-stack entry.
 */
package app.signup

import androidx.fragment.app.Fragment
import com.tortevan.official.R

class ShowWelcomePageAction(private val host: Fragment) : Function0<Unit> {
    override fun invoke() {
        val f = LoginFragment()
        val ft = host.requireActivity().supportFragmentManager.beginTransaction()
        ft.replace(R.id.container_welcome_page, f)
        ft.commit()
    }
}
