package app.signup;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.tortevan.official.R;
import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SignupFragment owner;

    public EditorActionListener(SignupFragment signupFragment) {
        this.owner = signupFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SignupFragment signupFragment = this.owner;
        Intrinsics.checkNotNullParameter(signupFragment, "this$0");
        // 6 is EditorInfo.IME_ACTION_DONE. The button state is updated, then the view scrolls to
        // the bottom: content height minus root height, e.g. 2400 - 1800 = 600.
        if (actionId == 6) {
            signupFragment.updateSignUpButton();
            ((NestedScrollView) signupFragment.getRootView().findViewById(R.id.vg_fragment_signup_root)).setScrollY(((ConstraintLayout) signupFragment.getRootView().findViewById(R.id.vg_fragment_signup)).getHeight() - signupFragment.getRootView().getHeight());
        }
        // Returns false so the action is not consumed and the default editor handling still runs.
        return false;
    }
}
