/*
 * Stand-in for Firebase Authentication's FacebookAuthProvider: a Facebook access token names its
 * own account.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String token) {
        return new AuthCredential("facebook:" + token, null);
    }
}
