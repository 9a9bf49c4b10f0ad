package app.common

import android.view.View
import app.dialog.action.EditPwdFragment
import extensions.hideKeyboard

/**
 * A tap on the change-password page's background: the field loses focus and the keyboard closes.
 */
class ClickListener(private val fragment: EditPwdFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        hideKeyboard(fragment.rootView, view)
    }
}
