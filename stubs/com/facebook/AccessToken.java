// Stand-in for the Facebook Android SDK (login), which cannot be reached here. Not the real library:
// only the token string of a login.
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
