/*
 * Stand-in for Firebase Authentication's FacebookAuthProvider: a Facebook access token names its
 * own account, and Facebook tells the profile it issued the token with.
 */
package com.google.firebase.auth;

import com.facebook.AccessToken;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String token) {
        return new AuthCredential("facebook:" + token, null, AccessToken.issued(token));
    }
}
