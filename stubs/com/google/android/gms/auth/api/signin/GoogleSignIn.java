// Stand-in for Google Sign-In (play-services-auth), which cannot be reached here. Not the real
// library; Task, Tasks, ApiException and Status are the real play-services classes. A sign-in
// never succeeds by itself: the result is the real "sign-in cancelled" error (status 12501).
// Only a test's own call to setTestIdToken makes the results that follow an account with that
// ID token.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Google Sign-In's status code for a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static String testIdToken;

    private GoogleSignIn() {
    }

    /** For tests only: sign-ins succeed with this ID token while it is set; null cancels them again. */
    @VisibleForTesting
    public static void setTestIdToken(String idToken) {
        testIdToken = idToken;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (testIdToken != null) {
            return Tasks.forResult(new GoogleSignInAccount(testIdToken));
        }
        return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
    }
}
