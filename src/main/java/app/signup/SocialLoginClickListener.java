/*
 * Handles clicks for a SocialRegisterFragment by hiding the keyboard through ViewClickKt, passing
 * the root view and the page title text view, and then asking the fragment to refresh its submit
 * button. Both switch branches run the same steps, so the id passed to the constructor does not
 * change the outcome.
 */
package app.signup;

import android.view.View;
import android.widget.TextView;

import com.tortevan.official.R;

import extensions.ViewClickKt;


public final class SocialLoginClickListener implements View.OnClickListener {
    public final int id;
    public final SocialRegisterFragment fragment;

    @Override
    public final void onClick(View view) {
        // Every id takes one of two branches with identical bodies.
        switch (this.id) {
            case 0:
                SocialRegisterFragment socialRegisterFragment = this.fragment;
                View rootView = socialRegisterFragment.getRootView();
                TextView textView = (TextView) socialRegisterFragment.getRootView().findViewById(R.id.tv_title_social_login_page);
                ViewClickKt.hideKeyboard(rootView, textView);
                // The submit button is refreshed only after the keyboard is hidden, so its state
                // is recomputed from the fields as they are once editing ends.
                socialRegisterFragment.updateSubmitButton();
                return;
            default:
                SocialRegisterFragment socialRegisterFragment2 = this.fragment;
                View rootView2 = socialRegisterFragment2.getRootView();
                TextView textView2 = (TextView) socialRegisterFragment2.getRootView().findViewById(R.id.tv_title_social_login_page);
                ViewClickKt.hideKeyboard(rootView2, textView2);
                socialRegisterFragment2.updateSubmitButton();
                return;
        }
    }

    public SocialLoginClickListener(SocialRegisterFragment socialRegisterFragment, int i) {
        this.id = i;
        this.fragment = socialRegisterFragment;
    }
}
