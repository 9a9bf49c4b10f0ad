// Stand-in for the Facebook Android SDK (login), which cannot be reached here. Not the real library:
// the app hands login results to it from onActivityResult.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns whether the result belonged to a Facebook request and was handled. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
