// Stand-in for Google Sign-In (play-services-auth), which cannot be reached here. Not the real
// library: an account is only its ID token.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
