// Stand-in for the Facebook Android SDK's LoginManager: Facebook login cannot be reached here.
// Not the real library. A login opens no screen and is cancelled: the registered callback gets
// onCancel(). Only a test's own call to setTestAccessToken makes the following logins succeed
// with that token.
package com.facebook.login;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static String testAccessToken;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: logins succeed with this token while it is set; null cancels them again. */
    @VisibleForTesting
    public static void setTestAccessToken(String token) {
        testAccessToken = token;
    }

    /** The last callback registered gets the results of the logins that follow. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (testAccessToken != null) {
            callback.onSuccess(new LoginResult(new AccessToken(testAccessToken)));
        } else {
            callback.onCancel();
        }
    }
}
