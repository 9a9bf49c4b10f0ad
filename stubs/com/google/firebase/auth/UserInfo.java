// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that cannot be reached
// here. Not the real library.
package com.google.firebase.auth;

public interface UserInfo {
}
