// Stand-in for the Facebook Android SDK (login), which cannot be reached here. Not the real library.
// Java, so that Kotlin may override onSuccess with a nullable or a non-null parameter.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
