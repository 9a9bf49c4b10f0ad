// Stand-in for the Facebook Android SDK (login), which cannot be reached here. Not the real library:
// the stand-in login never fails with it.
package com.facebook;

public class FacebookException extends RuntimeException {
}
