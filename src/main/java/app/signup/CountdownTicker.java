/*
 * Runnable that updates the verification-code button on one of three fragments to show a fixed
 * number of seconds remaining. The constructor used sets kind (1 for SignupFragment, 2 for
 * SocialRegisterFragment, 0 for ForgetPwdFragment), and run casts owner back to that type, so kind
 * and owner always match. A nonzero count disables the button and shows the resend text with the
 * count in brackets. Zero restores the send text and enables the button again. secondsLeft is
 * final, so each instance shows one value only.
 */
package app.signup;

import android.widget.TextView;

import com.tortevan.official.R;

public final class CountdownTicker implements Runnable {
    public final int kind;
    public final int secondsLeft;
    public final Object owner;

    public CountdownTicker(int secondsLeft, SignupFragment signupFragment) {
        this.kind = 1;
        this.secondsLeft = secondsLeft;
        this.owner = signupFragment;
    }

    @Override
    public void run() {
        // kind 0 has no case of its own and reaches the default branch, which handles
        // ForgetPwdFragment.
        switch (kind) {
            case 1: {
                int remaining = this.secondsLeft;
                SignupFragment signupFragment = (SignupFragment) owner;
                // For example, remaining 5 shows the resend string followed by "(5)" and leaves
                // the button disabled.
                if (remaining != 0) {
                    ((TextView) signupFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setEnabled(false);
                    ((TextView) signupFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setText(signupFragment.getString(R.string.resend) + "(" + remaining + ")");
                    return;
                }
                ((TextView) signupFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setText(R.string.send_sms_code);
                ((TextView) signupFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setEnabled(true);
                return;
            }
            case 2: {
                int remaining = this.secondsLeft;
                SocialRegisterFragment socialRegisterFragment = (SocialRegisterFragment) owner;
                if (remaining != 0) {
                    ((TextView) socialRegisterFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setEnabled(false);
                    ((TextView) socialRegisterFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setText(socialRegisterFragment.getString(R.string.resend) + "(" + remaining + ")");
                    return;
                }
                ((TextView) socialRegisterFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setText(R.string.send_sms_code);
                ((TextView) socialRegisterFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setEnabled(true);
                return;
            }
            default: {
                int remaining = this.secondsLeft;
                ForgetPwdFragment forgetPwdFragment = (ForgetPwdFragment) owner;
                if (remaining != 0) {
                    ((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setEnabled(false);
                    ((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setText(forgetPwdFragment.getString(R.string.resend) + "(" + remaining + ")");
                    return;
                }
                ((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setText(R.string.send_sms_code);
                ((TextView) forgetPwdFragment.getRootView().findViewById(R.id.btn_send_verify_code)).setEnabled(true);
                return;
            }
        }
    }

    public CountdownTicker(int secondsLeft, SocialRegisterFragment socialRegisterFragment) {
        this.kind = 2;
        this.secondsLeft = secondsLeft;
        this.owner = socialRegisterFragment;
    }

    public CountdownTicker(int secondsLeft, ForgetPwdFragment forgetPwdFragment) {
        this.kind = 0;
        this.secondsLeft = secondsLeft;
        this.owner = forgetPwdFragment;
    }
}
