/*
 * Observes SignupFragment's LiveData results and Firebase sign-in successes, with the constructor
 * id choosing the branch. onSuccess forwards every AuthResult to the fragment's
 * handleFirebaseAuthResult. In onChanged, id 0 handles a LoginResult: success starts MainActivity,
 * and a failed social login opens SocialRegisterFragment with provider, email and token. Id 1
 * handles the registration Boolean, and any other id handles a CheckInputResult for account, email
 * or phone input. The login and register branches reset their LiveData to null after handling, and
 * their null guards then skip the cleared value.
 */
package app.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.firebase.auth.AuthResult;
import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.CheckInputResult;
import com.tortevan.official.network.api.dataModel.LoginResult;
import com.tortevan.official.util.LoginProvider;
import com.tortevan.official.util.customView.CustomEditxtView;
import com.tortevan.official.view.MainActivity;

import app.common.AuthManager;
import app.common.DialogKeyListeners;
import app.common.DialogTextClickListener;
import app.locale.ResponseErrorCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import extensions.ViewClickKt;


public final class AuthResultObserver implements Observer, OnSuccessListener {
    /**
     * Fixed at construction; onChanged matches 0 and 1 explicitly and sends every other value to
     * the input-check branch.
     */
    public final int id;
    public final SignupFragment fragment;

    @Override
    public void onSuccess(Object obj) {
        // Both branches make the same call, so the id has no effect here; the cast assumes the
        // task delivered an AuthResult and throws ClassCastException otherwise.
        switch (this.id) {
            case 3:
                SignupFragment signupFragment = this.fragment;
                AuthResult authResult = (AuthResult) obj;
                signupFragment.handleFirebaseAuthResult(authResult);
                return;
            default:
                SignupFragment signupFragment2 = this.fragment;
                AuthResult authResult2 = (AuthResult) obj;
                signupFragment2.handleFirebaseAuthResult(authResult2);
                return;
        }
    }

    @Override
    public void onChanged(Object result) {
        switch (this.id) {
            case 0:
                SignupFragment signupFragment = this.fragment;
                LoginResult loginResult = (LoginResult) result;
                // A null result, or one missing its success flag or login type, is ignored
                // entirely and the LiveData is left as it is.
                if (loginResult != null && !(loginResult.isSuccess() == null || loginResult.getLoginType() == null)) {
                    if (loginResult.isSuccess()) {
                        // With FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_CLEAR_TASK
                        // clears the task, so Back cannot return to the signup screen after a
                        // successful login.
                        signupFragment.startActivity(new Intent(signupFragment.getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    // Three outcomes follow: success needs nothing beyond the launch above; a
                    // failed NORMAL login only shows the error toast; a failed social login, for
                    // example isSuccess false with a Google type, falls into the else branch and
                    // moves to social registration.
                    if (loginResult.isSuccess() || loginResult.getLoginType() == LoginProvider.NORMAL) {
                        if (!loginResult.isSuccess() && loginResult.getLoginType() == LoginProvider.NORMAL) {
                            Context context = signupFragment.getContext();
                            ResponseErrorCallback.Companion companion = ResponseErrorCallback.Companion;
                            Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LoginProvider loginType = loginResult.getLoginType();
                        Context context = signupFragment.getContext();
                        ResponseErrorCallback.Companion companion = ResponseErrorCallback.Companion;
                        Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                        String type = "";
                        // The provider is turned into a string by enum position: ordinal 0 gives
                        // "google", 1 "facebook", 2 "apple", and any other ordinal keeps the empty
                        // string, so reordering LoginProvider's constants changes this mapping.
                        int ordinal = loginType.ordinal();
                        if (ordinal != 0) {
                            if (ordinal == 1) {
                                type = "facebook";
                            } else if (ordinal == 2) {
                                type = "apple";
                            }
                        } else {
                            type = "google";
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        // Email and token come from the data stored on ResponseErrorCallback's
                        // companion, not from the LoginResult itself.
                        bundle.putString("email", companion.getSocialLogin418Data().getEmail());
                        bundle.putString("token", companion.getSocialLogin418Data().getToken());
                        Fragment nextFragment = new SocialRegisterFragment();
                        nextFragment.setArguments(bundle);
                        FragmentManager fragmentManager = signupFragment.requireActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container_welcome_page, nextFragment);
                        // Adding to the back stack lets Back return from the social register
                        // screen to this signup screen.
                        transaction.addToBackStack("fragment");
                        transaction.commit();
                    }
                    // Setting null marks the result as consumed; LiveData hands its latest value
                    // to a newly active observer, so without this reset the navigation or toast
                    // could run again.
                    signupFragment.getViewModel().loginLiveData.setValue(null);
                }
                return;
            case 1:
                SignupFragment signupFragment2 = this.fragment;
                Boolean success = (Boolean) result;
                // Null is the cleared state written at the end of this branch, so it is skipped.
                if (success == null) {
                    return;
                }
                if (success.booleanValue()) {
                    Activity requireActivity = signupFragment2.requireActivity();
                    ShowWelcomePageAction backToLogin = new ShowWelcomePageAction(signupFragment2);
                    View view = LayoutInflater.from(requireActivity).inflate(R.layout.dialog_register_success, null);
                    // The dialog is shown first and only then resized and given its content view,
                    // because getWindow is read from the shown dialog; the width comes from the
                    // dialog_register_success_w dimension.
                    AlertDialog dialog = new AlertDialog.Builder(requireActivity, R.style.TransparentBackgroundDialog).show();
                    Window window = dialog == null ? null : dialog.getWindow();
                    int dimension = (int) requireActivity.getResources().getDimension(R.dimen.dialog_register_success_w);
                    WindowManager.LayoutParams attributes = window == null ? null : window.getAttributes();
                    if (attributes != null) {
                        attributes.width = dimension;
                    }
                    if (window != null) {
                        window.setAttributes(attributes);
                    }
                    TextView textView = (TextView) view.findViewById(R.id.tvRegisterSuccessToLogin);
                    // Tapping the prompt runs DialogTextClickListener with this dialog and the
                    // ShowWelcomePageAction built above.
                    ViewClickKt.setOnClick(textView, new DialogTextClickListener(dialog, backToLogin));
                    // The dialog cannot be dismissed by touching outside it; key presses go to the
                    // shared DialogKeyListeners instance.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnKeyListener(DialogKeyListeners.INSTANCE);
                    dialog.setContentView(view);
                } else {
                    Context context = signupFragment2.getContext();
                    Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Cleared after both the success and the failure path so the same Boolean is not
                // handled twice.
                signupFragment2.getViewModel().registerLiveData.setValue(null);
                return;
            default:
                SignupFragment signupFragment3 = this.fragment;
                CheckInputResult checkInputResult = (CheckInputResult) result;
                // The branch is chosen by the success flag combined with the input type; a type
                // other than account, email or phoneNumber matches nothing and changes nothing.
                if (checkInputResult.isSuccess() && "account".equals(checkInputResult.getInputType())) {
                    Toast.makeText(signupFragment3.getContext(), signupFragment3.getString(R.string.check_account_available), Toast.LENGTH_SHORT).show();
                    // An available account stores 5 in agreeState and a rejected one stores 4; the
                    // email branches store the same pair of values in confirmState.
                    signupFragment3.agreeState = 5;
                    ((TextView) signupFragment3.getRootView().findViewById(R.id.tv_promt_account)).setVisibility(View.GONE);
                    ((CustomEditxtView) signupFragment3.getRootView().findViewById(R.id.vg_account)).setTitleColor(R.color.color444444);
                    ((CustomEditxtView) signupFragment3.getRootView().findViewById(R.id.vg_account)).setDrawableActivated(true);
                    ((CustomEditxtView) signupFragment3.getRootView().findViewById(R.id.vg_account)).setDrawableVisibility("VISIBLE");
                } else if (!checkInputResult.isSuccess() && "account".equals(checkInputResult.getInputType())) {
                    // The prompt shows the server error text, and the prompt, field title and
                    // status drawable all switch to red, with the drawable set to its inactive
                    // state.
                    signupFragment3.agreeState = 4;
                    String str = ResponseErrorCallback.errorMessage;
                    ((TextView) signupFragment3.getRootView().findViewById(R.id.tv_promt_account)).setText(str);
                    TextView textView2 = (TextView) signupFragment3.getRootView().findViewById(R.id.tv_promt_account);
                    Context requireContext = signupFragment3.requireContext();
                    textView2.setTextColor(requireContext.getColor(R.color.colorde452d));
                    ((CustomEditxtView) signupFragment3.getRootView().findViewById(R.id.vg_account)).setTitleColor(R.color.colorde452d);
                    ((CustomEditxtView) signupFragment3.getRootView().findViewById(R.id.vg_account)).setDrawableActivated(false);
                    ((CustomEditxtView) signupFragment3.getRootView().findViewById(R.id.vg_account)).setDrawableVisibility("VISIBLE");
                } else if (checkInputResult.isSuccess() && "email".equals(checkInputResult.getInputType())) {
                    Toast.makeText(signupFragment3.getContext(), signupFragment3.getString(R.string.check_email_available), Toast.LENGTH_SHORT).show();
                    signupFragment3.confirmState = 5;
                } else if (!checkInputResult.isSuccess() && "email".equals(checkInputResult.getInputType())) {
                    signupFragment3.confirmState = 4;
                    Context context = signupFragment3.getContext();
                    Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                } else if (checkInputResult.isSuccess() && "phoneNumber".equals(checkInputResult.getInputType())) {
                    Toast.makeText(signupFragment3.getContext(), signupFragment3.getString(R.string.sms_code_already_sent), Toast.LENGTH_SHORT).show();
                    TextView textView3 = (TextView) signupFragment3.getRootView().findViewById(R.id.btn_send_verify_code);
                    // This flips the button's enabled state rather than setting it: an enabled
                    // button becomes disabled and the countdown starts; a button that was already
                    // disabled is re-enabled and no countdown starts.
                    textView3.setEnabled(!((TextView) signupFragment3.getRootView().findViewById(R.id.btn_send_verify_code)).isEnabled());
                    if (!((TextView) signupFragment3.getRootView().findViewById(R.id.btn_send_verify_code)).isEnabled()) {
                        AuthManager.startCountdown();
                    }
                } else if (!checkInputResult.isSuccess() && "phoneNumber".equals(checkInputResult.getInputType())) {
                    Context context = signupFragment3.getContext();
                    Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    public AuthResultObserver(SignupFragment signupFragment, int i) {
        this.id = i;
        this.fragment = signupFragment;
    }
}
