// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that cannot be reached
// here. Not the real library.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();

    AuthCredential getCredential();

    /** Null when the provider told nothing more about the user. */
    AdditionalUserInfo getAdditionalUserInfo();
}
