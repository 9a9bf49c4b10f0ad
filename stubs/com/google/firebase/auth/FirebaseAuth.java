// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that cannot be reached
// here. Not the real library; Task and Tasks are the real play-services classes. No sign-in is
// pending, and a sign-in with a provider fails by itself. Only a test's own call to
// setTestCredential makes the sign-ins that follow succeed with that credential.
package com.google.firebase.auth;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static OAuthCredential testCredential;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: sign-ins with a provider succeed, with these tokens, while they are set;
     * null tokens make them fail again.
     */
    @VisibleForTesting
    public static void setTestCredential(String idToken, String accessToken) {
        testCredential = idToken == null && accessToken == null ? null : new OAuthCredential(idToken, accessToken);
    }

    /** The stand-in keeps no sign-in across activities, so none is ever pending. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        final OAuthCredential credential = testCredential;
        if (credential == null) {
            return Tasks.forException(new FirebaseException("Sign-in with " + provider.providerId + " is not available"));
        }
        final FirebaseUser user = new FirebaseUser();
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AuthCredential getCredential() {
                return credential;
            }

            @Override
            public AdditionalUserInfo getAdditionalUserInfo() {
                return null;
            }
        });
    }
}
