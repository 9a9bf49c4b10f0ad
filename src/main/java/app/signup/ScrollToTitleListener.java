/*
 * Click listener on LoginFragment that calls ViewClickKt.hideKeyboard with the fragment's root
 * view and the signup title TextView. Both switch branches run the same steps, so kind does not
 * change the behaviour.
 */
package app.signup;

import android.view.View;
import android.widget.TextView;

import com.tortevan.official.R;

import extensions.ViewClickKt;

public final class ScrollToTitleListener implements View.OnClickListener {
    public final LoginFragment owner;
    public final int kind;

    public ScrollToTitleListener(LoginFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LoginFragment loginFragment = (LoginFragment) this.owner;
                // The root view and the title are looked up again on every click, so they always
                // come from the fragment's current view rather than from references held when the
                // listener was created.
                View rootView = loginFragment.getRootView();
                TextView textView = (TextView) loginFragment.getRootView().findViewById(R.id.tv_title_signup_page);
                ViewClickKt.hideKeyboard(rootView, textView);
                return;
            }
            default: {
                LoginFragment loginFragment = (LoginFragment) this.owner;
                View rootView = loginFragment.getRootView();
                TextView textView = (TextView) loginFragment.getRootView().findViewById(R.id.tv_title_signup_page);
                ViewClickKt.hideKeyboard(rootView, textView);
                return;
            }
        }
    }
}
