// Stand-in for the Facebook Android SDK (login), which cannot be reached here. Not the real library:
// the stand-in login opens no Facebook screen, so no activity result ever comes back to route.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Request codes of the SDK's screens: the SDK's default offset 0xface plus the ordinal. */
    public enum RequestCodeOffset {
        Login;

        private static final int OFFSET = 0xface;

        public int toRequestCode() {
            return OFFSET + ordinal();
        }
    }
}
