/*
 * Passes login outcomes from the LoginFragment's view model and from authentication callbacks back
 * into the fragment. onChanged branches on the success flag and the provider. Success starts
 * MainActivity in a fresh task. A failed non-normal login opens SocialRegisterFragment with the
 * provider name and with the email and token held by ResponseErrorCallback's companion. A failed
 * normal login only shows a toast. Each handled result ends by writing null back to loginResult.
 */
package app.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.locale.ResponseErrorCallback;

import com.google.firebase.auth.AuthResult;
import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.LoginResult;
import com.tortevan.official.util.LoginProvider;
import com.tortevan.official.view.MainActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

/**
 * Acts both as the observer of LoginResult (onChanged) and as the AuthResult handler (onSuccess).
 * Both onSuccess kinds pass the AuthResult to handleAuthResult.
 */
public final class LoginObserver implements Observer, OnSuccessListener {

    public final int kind;
    public final LoginFragment owner;

    public LoginObserver(LoginFragment loginFragment, int kind) {
        this.kind = kind;
        this.owner = loginFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        // The two branches are identical, so kind 0 and any other kind behave the same.
        switch (kind) {
            case 0: {
                LoginFragment loginFragment = (LoginFragment) owner;
                AuthResult authResult = (AuthResult) obj;
                loginFragment.handleAuthResult(authResult);
                return;
            }
            default: {
                LoginFragment loginFragment = (LoginFragment) owner;
                AuthResult authResult = (AuthResult) obj;
                loginFragment.handleAuthResult(authResult);
                return;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        LoginResult loginResult = (LoginResult) obj;
        LoginProvider loginProvider = LoginProvider.NORMAL;
        LoginFragment loginFragment = (LoginFragment) owner;
        // A null result, or one missing its success flag or login type, is skipped entirely. This
        // covers the null written at the end and the LoginResult(null, null) posted in the
        // social-registration branch, so writing them back does no harm.
        if (loginResult != null && loginResult.isSuccess() != null && loginResult.getLoginType() != null) {
            if (loginResult.isSuccess()) {
                // The existing task is cleared when MainActivity starts; FLAG_ACTIVITY_CLEAR_TASK
                // only acts together with FLAG_ACTIVITY_NEW_TASK.
                loginFragment.startActivity(new Intent(loginFragment.getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            if (!loginResult.isSuccess()) {
                // Reached only on failure with a provider other than NORMAL. The toast shows the
                // shared error message before navigation.
                if (loginResult.getLoginType() != loginProvider) {
                    LoginProvider loginType = loginResult.getLoginType();
                    Context context = loginFragment.getContext();
                    ResponseErrorCallback.Companion companion = ResponseErrorCallback.Companion;
                    Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                    int ordinal = loginType.ordinal();
                    Bundle bundle = new Bundle();
                    // The ordinal selects the provider name: 0 gives "google", 1 "facebook", 2
                    // "apple", and any other ordinal an empty string.
                    bundle.putString("type", ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? "" : "apple" : "facebook" : "google");
                    bundle.putString("email", companion.getSocialLogin418Data().getEmail());
                    bundle.putString("token", companion.getSocialLogin418Data().getToken());
                    SocialRegisterFragment socialRegisterFragment = new SocialRegisterFragment();
                    socialRegisterFragment.setArguments(bundle);
                    FragmentManager fragmentManager = loginFragment.requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container_welcome_page, socialRegisterFragment);
                    // Adding the transaction to the back stack lets back navigation return to the
                    // login screen.
                    transaction.addToBackStack("fragment");
                    transaction.commit();
                    loginFragment.getViewModel().loginResult.setValue(new LoginResult(null, null));
                }
            }
            // A failure with the NORMAL provider only shows the toast; no navigation takes place.
            if (!loginResult.isSuccess() && loginResult.getLoginType() == loginProvider) {
                Context context = loginFragment.getContext();
                Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
            }
            loginFragment.getViewModel().loginResult.setValue(null);
        }
    }
}
