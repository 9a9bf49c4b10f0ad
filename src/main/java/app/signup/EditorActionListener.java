/*
 * Handles the IME Done action on signup fields. It refreshes the sign-up button state, then
 * scrolls the signup scroll view to its bottom. Any other action is ignored.
 */
package app.signup;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.tortevan.official.R;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SignupFragment owner;

    public EditorActionListener(SignupFragment signupFragment) {
        this.owner = signupFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SignupFragment signupFragment = this.owner;
        // The button state is updated, then the view scrolls to the bottom: content height minus
        // root height, e.g. 2400 - 1800 = 600.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signupFragment.updateSignUpButton();
            ((NestedScrollView) signupFragment.getRootView().findViewById(R.id.vg_fragment_signup_root)).setScrollY(((ConstraintLayout) signupFragment.getRootView().findViewById(R.id.vg_fragment_signup)).getHeight() - signupFragment.getRootView().getHeight());
        }
        // Returning false leaves the action unconsumed for every actionId, so the platform's
        // default editor-action handling still runs, including for Done.
        return false;
    }
}
