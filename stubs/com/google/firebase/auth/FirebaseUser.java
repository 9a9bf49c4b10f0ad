// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that cannot be reached
// here. Not the real library: a signed-in user with no linked provider data.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public final class FirebaseUser implements UserInfo {

    FirebaseUser() {
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult());
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.emptyList();
    }
}
