/*
 * Updates signup form labels, prompt texts and status icons on SignupFragment when fields gain or
 * lose focus. kind selects the views: 0 the password-confirmation group, 1 the password group
 * (plus the confirmation group on blur), 2 the account group, and any other value the email field.
 * Gaining focus switches a group to an accent-colored editing look. Losing focus either maps a
 * validation result from the fragment to an error or success look, or hands the typed account or
 * email text to the view model's service. Results other than the handled ordinals leave the views
 * unchanged.
 */
package app.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import auth.AuthViewModel;

import com.tortevan.official.R;
import com.tortevan.official.util.customView.CustomEditxtView;

import app.utils.PasswordStrengthUtils;

public final class SignupFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final SignupFragment owner;

    public SignupFocusListener(SignupFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0: {
                SignupFragment signupFragment = this.owner;
                // On focus, the confirmation label turns to color64C1BE and the icon is hidden.
                // The prompt is hidden but recolored in advance so its next message appears in the
                // accent color.
                if (hasFocus) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.color64C1BE));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setVisibility(View.INVISIBLE);
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.color64C1BE));
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setVisibility(View.INVISIBLE);
                    return;
                }
                // Only ordinal 1 and ordinal 4 change anything. Ordinal 1 gives the error look:
                // red label, visible prompt with pwd_confirm_promt, and the exclamation icon.
                // Ordinal 4 gives the success look: neutral label, prompt GONE, and the check
                // icon. GONE removes the prompt's layout space, whereas the INVISIBLE used on
                // focus keeps it. Any other ordinal leaves the focus-state look in place.
                int strength = PasswordStrengthUtils.ordinal(signupFragment.getPasswordValidationState());
                if (strength == 1) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.colorde452d));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setVisibility(View.VISIBLE);
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setText(signupFragment.getString(R.string.pwd_confirm_promt));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.colorde452d));
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setImageResource(R.drawable.ic_icon_circle_exclamation);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setVisibility(View.VISIBLE);
                } else if (strength == 4) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.color444444));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setVisibility(View.GONE);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setImageResource(R.drawable.ic_icon_circle_check);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                SignupFragment signupFragment = this.owner;
                // On focus, the password prompt is reset to pwd_promt and shown in the accent
                // color, and the status icon is hidden until the field is left.
                if (hasFocus) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setText(signupFragment.getString(R.string.pwd_promt));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_signup_page)).setTextColor(signupFragment.requireContext().getColor(R.color.color64C1BE));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setVisibility(View.VISIBLE);
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setTextColor(signupFragment.requireContext().getColor(R.color.color64C1BE));
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt2)).setVisibility(View.INVISIBLE);
                    return;
                }
                // The error ordinal here is 2, unlike 1 for the confirmation state; 4 again means
                // success. For example, ordinal 2 turns both the label and the prompt red and
                // shows the exclamation icon.
                int pwdStrength = PasswordStrengthUtils.ordinal(signupFragment.checkPasswordStrength());
                if (pwdStrength == 2) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_signup_page)).setTextColor(signupFragment.requireContext().getColor(R.color.colorde452d));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setText(signupFragment.getString(R.string.pwd_promt));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setTextColor(signupFragment.requireContext().getColor(R.color.colorde452d));
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt2)).setImageResource(R.drawable.ic_icon_circle_exclamation);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt2)).setVisibility(View.VISIBLE);
                } else if (pwdStrength == 4) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_signup_page)).setTextColor(signupFragment.requireContext().getColor(R.color.color444444));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setVisibility(View.GONE);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt2)).setImageResource(R.drawable.ic_icon_circle_check);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt2)).setVisibility(View.VISIBLE);
                }
                // Leaving the password field also re-checks the confirmation views, so editing the
                // password can switch the confirmation group to its error or success look without
                // that field ever being focused. The mapping matches the kind 0 blur path.
                int confirmStrength = PasswordStrengthUtils.ordinal(signupFragment.getPasswordValidationState());
                if (confirmStrength == 1) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.colorde452d));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setVisibility(View.VISIBLE);
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setText(signupFragment.getString(R.string.pwd_confirm_promt));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.colorde452d));
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setImageResource(R.drawable.ic_icon_circle_exclamation);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setVisibility(View.VISIBLE);
                } else if (confirmStrength == 4) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(signupFragment.requireContext().getColor(R.color.color444444));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_pwd_confirm)).setVisibility(View.GONE);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setImageResource(R.drawable.ic_icon_circle_check);
                    ((ImageView) signupFragment.getRootView().findViewById(R.id.imgv_prompt3)).setVisibility(View.VISIBLE);
                }
                return;
            }
            case 2: {
                SignupFragment signupFragment = this.owner;
                // The TextView colors are resolved through getColor, but setTitleColor receives
                // the raw color resource id and setDrawableVisibility takes the visibility name as
                // a string.
                if (hasFocus) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_account)).setText(signupFragment.getString(R.string.account_promt));
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_account)).setVisibility(View.VISIBLE);
                    ((TextView) signupFragment.getRootView().findViewById(R.id.tv_promt_account)).setTextColor(signupFragment.requireContext().getColor(R.color.color64C1BE));
                    ((CustomEditxtView) signupFragment.getRootView().findViewById(R.id.vg_account)).setTitleColor(R.color.color64C1BE);
                    ((CustomEditxtView) signupFragment.getRootView().findViewById(R.id.vg_account)).setDrawableVisibility("INVISIBLE");
                    return;
                }
                // No views change here on blur. The account text is read from the et_custom_editxt
                // inside the custom view and passed to viewModel.service.checkAccount, and this
                // listener makes no view update from the result.
                AuthViewModel viewModel = signupFragment.getViewModel();
                String account = ((EditText) ((CustomEditxtView) signupFragment.getRootView().findViewById(R.id.vg_account)).getView().findViewById(R.id.et_custom_editxt)).getText().toString();
                viewModel.service.checkAccount(account);
                return;
            }
            default: {
                SignupFragment signupFragment = this.owner;
                // Only losing focus does anything for this kind: the email text is sent to
                // viewModel.service.checkEmail, and gaining focus is ignored.
                if (!hasFocus) {
                    String email = ((EditText) signupFragment.getRootView().findViewById(R.id.et_email)).getText().toString();
                    AuthViewModel viewModel = signupFragment.getViewModel();
                    viewModel.service.checkEmail(email);
                    return;
                }
                return;
            }
        }
    }
}
