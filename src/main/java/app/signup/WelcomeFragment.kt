/*
 * Shows the welcome screen with a white status bar, and its login and signup buttons swap in
 * LoginFragment or SignupFragment.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import base.BaseFragment
import com.tortevan.official.R
import extensions.setOnClick as onClick
import extensions.setStatusBarColor

class WelcomeFragment : BaseFragment() {

    private lateinit var rootView: View

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView has assigned rootView, which setupListeners needs to find the
        // buttons.
        setupListeners()

        requireActivity().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.colorFFFFFF))

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_welcome, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupListeners() {
        // Uses the activity's fragment manager to replace whatever occupies
        // container_welcome_page, and records the swap on the back stack under the name "fragment"
        // so Back restores the welcome screen. Each click builds a new LoginFragment.
        rootView.findViewById<TextView>(R.id.btn_login).onClick {
            val fragment: Fragment = LoginFragment()
            val fm: FragmentManager = requireActivity().supportFragmentManager
            val ft: FragmentTransaction = fm.beginTransaction()
            ft.replace(R.id.container_welcome_page, fragment)
            ft.addToBackStack("fragment")
            ft.commit()
        }

        // Same transaction for signup, sharing the back-stack name with the login path.
        rootView.findViewById<TextView>(R.id.btn_signup).onClick {
            val fragment: Fragment = SignupFragment()
            val fm: FragmentManager = requireActivity().supportFragmentManager
            val ft: FragmentTransaction = fm.beginTransaction()
            ft.replace(R.id.container_welcome_page, fragment)
            ft.addToBackStack("fragment")
            ft.commit()
        }
    }

}
