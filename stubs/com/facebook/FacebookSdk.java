// Stand-in for the Facebook Android SDK (login), which cannot be reached here. Not the real library:
// it only tells the SDK's request codes from the app's own.
package com.facebook;

import com.facebook.internal.CallbackManagerImpl;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The SDK's screens use the 100 request codes from the first one (the Login code). */
    public static boolean isFacebookRequestCode(int requestCode) {
        int first = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        return requestCode >= first && requestCode < first + 100;
    }
}
