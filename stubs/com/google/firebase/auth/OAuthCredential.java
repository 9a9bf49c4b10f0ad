// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that cannot be reached
// here. Not the real library: the tokens a provider's sign-in gave.
package com.google.firebase.auth;

public final class OAuthCredential extends AuthCredential {

    private final String idToken;
    private final String accessToken;

    OAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
