/*
 * Observes LiveData results for a SocialRegisterFragment, with the constructor id choosing the
 * branch. Id 0 handles an ApiResult from social registration: a successful "socialRegister1" shows
 * a simple dialog that leads to MainActivity, and a successful "socialRegister2" shows the
 * register-success dialog that leads back to the welcome page. Any other id handles a
 * CheckInputResult, updating the account prompt, the fragment's agreeState and ruleState codes,
 * and the verify-code button.
 */
package app.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.CheckInputResult;
import com.tortevan.official.util.customView.CustomEditxtView;

import app.common.AuthManager;
import app.common.DialogKeyListeners;
import app.common.DialogTextClickListener;
import app.common.DialogUtils;
import app.locale.ResponseErrorCallback;
import extensions.ViewClickKt;


public final class RegisterResultObserver implements Observer {
    public final int id;
    public final SocialRegisterFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.id) {
            case 0:
                SocialRegisterFragment socialRegisterFragment = this.fragment;
                ApiResult apiResult = (ApiResult) obj;
                // A null result, or one missing its success flag or type, is skipped without
                // touching the LiveData.
                if (!(apiResult == null || apiResult.isSuccess() == null || apiResult.getType() == null)) {
                    // After this branch there is no return, so execution reaches the second check,
                    // which cannot match because the type string differs.
                    if (apiResult.isSuccess() && "socialRegister1".equals(apiResult.getType())) {
                        DialogUtils dialogUtils = DialogUtils.INSTANCE;
                        Context requireContext = socialRegisterFragment.requireContext();
                        String string = socialRegisterFragment.getString(R.string.register_success);
                        dialogUtils.showDialog(requireContext, string, new LaunchMainActivity(socialRegisterFragment));
                        // Clearing the LiveData stops the dialog from being shown again when the
                        // value is delivered to an observer a second time.
                        socialRegisterFragment.getViewModel().apiLiveData.setValue(null);
                    }
                    // Only a successful result is handled; a failed result, or one with another
                    // type, is left in the LiveData unchanged and shows nothing.
                    if (apiResult.isSuccess() && "socialRegister2".equals(apiResult.getType())) {
                        Activity requireActivity = socialRegisterFragment.requireActivity();
                        ShowWelcomePageAction backToLogin = new ShowWelcomePageAction(socialRegisterFragment);
                        View view = LayoutInflater.from(requireActivity).inflate(R.layout.dialog_register_success, null);
                        // The dialog is shown before it is sized and filled, because its window is
                        // read from the shown dialog; the width comes from the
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
                        // Tapping the prompt runs DialogTextClickListener with this dialog and a
                        // ShowWelcomePageAction.
                        ViewClickKt.setOnClick(textView, new DialogTextClickListener(dialog, backToLogin));
                        // Outside touches cannot dismiss the dialog, and key handling goes to the
                        // shared DialogKeyListeners instance.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnKeyListener(DialogKeyListeners.INSTANCE);
                        dialog.setContentView(view);
                        socialRegisterFragment.getViewModel().apiLiveData.setValue(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                SocialRegisterFragment socialRegisterFragment2 = this.fragment;
                CheckInputResult checkInputResult = (CheckInputResult) obj;
                // The checks run in order on the success flag and input type; a type outside
                // account, email and phoneNumber changes nothing.
                if (checkInputResult.isSuccess() && "account".equals(checkInputResult.getInputType())) {
                    Toast.makeText(socialRegisterFragment2.getContext(), socialRegisterFragment2.getString(R.string.check_account_available), Toast.LENGTH_SHORT).show();
                    // 5 is stored for an available account and 4 for a rejected one; the email
                    // branches store the same values in ruleState.
                    socialRegisterFragment2.agreeState = 5;
                    ((TextView) socialRegisterFragment2.getRootView().findViewById(R.id.tv_promt_account)).setVisibility(View.GONE);
                    ((CustomEditxtView) socialRegisterFragment2.getRootView().findViewById(R.id.vg_account)).setTitleColor(R.color.color444444);
                    ((CustomEditxtView) socialRegisterFragment2.getRootView().findViewById(R.id.vg_account)).setDrawableActivated(true);
                    ((CustomEditxtView) socialRegisterFragment2.getRootView().findViewById(R.id.vg_account)).setDrawableVisibility("VISIBLE");
                } else if (!checkInputResult.isSuccess() && "account".equals(checkInputResult.getInputType())) {
                    // A rejected account shows the server error in the prompt and turns the
                    // prompt, title and drawable red, with the drawable inactive.
                    socialRegisterFragment2.agreeState = 4;
                    String str = ResponseErrorCallback.errorMessage;
                    ((TextView) socialRegisterFragment2.getRootView().findViewById(R.id.tv_promt_account)).setText(str);
                    TextView textView3 = (TextView) socialRegisterFragment2.getRootView().findViewById(R.id.tv_promt_account);
                    Context requireContext2 = socialRegisterFragment2.requireContext();
                    textView3.setTextColor(requireContext2.getColor(R.color.colorde452d));
                    ((CustomEditxtView) socialRegisterFragment2.getRootView().findViewById(R.id.vg_account)).setTitleColor(R.color.colorde452d);
                    ((CustomEditxtView) socialRegisterFragment2.getRootView().findViewById(R.id.vg_account)).setDrawableActivated(false);
                    ((CustomEditxtView) socialRegisterFragment2.getRootView().findViewById(R.id.vg_account)).setDrawableVisibility("VISIBLE");
                } else if (checkInputResult.isSuccess() && "email".equals(checkInputResult.getInputType())) {
                    Toast.makeText(socialRegisterFragment2.getContext(), socialRegisterFragment2.getString(R.string.check_email_available), Toast.LENGTH_SHORT).show();
                    socialRegisterFragment2.ruleState = 5;
                } else if (!checkInputResult.isSuccess() && "email".equals(checkInputResult.getInputType())) {
                    socialRegisterFragment2.ruleState = 4;
                    Context context = socialRegisterFragment2.getContext();
                    Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                } else if (checkInputResult.isSuccess() && "phoneNumber".equals(checkInputResult.getInputType())) {
                    Toast.makeText(socialRegisterFragment2.getContext(), socialRegisterFragment2.getString(R.string.sms_code_already_sent), Toast.LENGTH_SHORT).show();
                    TextView textView2 = (TextView) socialRegisterFragment2.getRootView().findViewById(R.id.btn_send_verify_code);
                    // The enabled state is toggled, not set: an enabled button is disabled and the
                    // countdown starts, while a button already disabled is re-enabled without a
                    // countdown.
                    textView2.setEnabled(!((TextView) socialRegisterFragment2.getRootView().findViewById(R.id.btn_send_verify_code)).isEnabled());
                    if (!((TextView) socialRegisterFragment2.getRootView().findViewById(R.id.btn_send_verify_code)).isEnabled()) {
                        AuthManager.startCountdown();
                    }
                } else if (!checkInputResult.isSuccess() && "phoneNumber".equals(checkInputResult.getInputType())) {
                    Context context = socialRegisterFragment2.getContext();
                    Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    public RegisterResultObserver(SocialRegisterFragment socialRegisterFragment, int i) {
        this.id = i;
        this.fragment = socialRegisterFragment;
    }
}
