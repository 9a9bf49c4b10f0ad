/*
 * Reacts to focus changes on the account and email inputs of a SocialRegisterFragment, with the id
 * given at construction picking which field's behavior runs. For id 0, gaining focus resets the
 * account prompt and field styling, and losing focus sends the typed account to the view model's
 * service for checking. Any other id acts only when the email field loses focus, sending its text
 * to the service for checking.
 */
package app.signup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortevan.official.R;
import com.tortevan.official.util.customView.CustomEditxtView;


import auth.AuthViewModel;


public final class AccountFocusListener implements View.OnFocusChangeListener {
    public final int id;
    public final SocialRegisterFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only 0 is matched explicitly, so every other id, whatever its value, takes the email
        // branch.
        switch (this.id) {
            case 0:
                SocialRegisterFragment socialRegisterFragment = this.fragment;
                // Focus gain restores the default prompt text and teal color; a failed account
                // check in RegisterResultObserver swaps this prompt to the error message in red,
                // so without this reset the stale error would stay while the user retypes.
                if (hasFocus) {
                    ((TextView) socialRegisterFragment.getRootView().findViewById(R.id.tv_promt_account)).setText(socialRegisterFragment.getResources().getString(R.string.account_promt));
                    ((TextView) socialRegisterFragment.getRootView().findViewById(R.id.tv_promt_account)).setVisibility(View.VISIBLE);
                    TextView textView = (TextView) socialRegisterFragment.getRootView().findViewById(R.id.tv_promt_account);
                    Context requireContext = socialRegisterFragment.requireContext();
                    textView.setTextColor(requireContext.getColor(R.color.color64C1BE));
                    ((CustomEditxtView) socialRegisterFragment.getRootView().findViewById(R.id.vg_account)).setTitleColor(R.color.color64C1BE);
                    ((CustomEditxtView) socialRegisterFragment.getRootView().findViewById(R.id.vg_account)).setDrawableVisibility("INVISIBLE");
                    // Returning here means gaining focus never triggers a check; only focus loss
                    // does.
                    return;
                }
                AuthViewModel viewModel = socialRegisterFragment.getViewModel();
                // The text is read from the EditText nested inside the custom view and sent as is,
                // so an empty field still produces a check call with an empty string.
                String account = ((EditText) ((CustomEditxtView) socialRegisterFragment.getRootView().findViewById(R.id.vg_account)).getView().findViewById(R.id.et_custom_editxt)).getText().toString();
                viewModel.service.checkAccount(account);
                return;
            default:
                SocialRegisterFragment socialRegisterFragment2 = this.fragment;
                // Gaining focus on the email field does nothing; only leaving it sends the email
                // for checking.
                if (!hasFocus) {
                    String email = ((EditText) socialRegisterFragment2.getRootView().findViewById(R.id.et_email)).getText().toString();
                    AuthViewModel viewModel2 = socialRegisterFragment2.getViewModel();
                    viewModel2.service.checkEmail(email);
                    return;
                }
                return;
        }
    }

    public AccountFocusListener(SocialRegisterFragment socialRegisterFragment, int i) {
        this.id = i;
        this.fragment = socialRegisterFragment;
    }
}
