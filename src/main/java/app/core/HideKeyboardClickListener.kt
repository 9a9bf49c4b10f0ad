package app.core

import android.view.View
import androidx.fragment.app.Fragment
import extensions.hideKeyboard

/**
 * A tap on a form's background: hides the keyboard and takes the focus off the fields.
 */
class HideKeyboardClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        hideKeyboard(fragment.requireView(), view)
    }
}
