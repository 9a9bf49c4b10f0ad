// Stand-in for Google Sign-In (play-services-auth), which cannot be reached here. Not the real
// library: the sign-in intent names the sign-in action and no activity of this app handles it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
