/*
 * Stand-in for Firebase Authentication's AuthCredential: the account it names and, for email
 * sign-in, the password it offers, and for Facebook sign-in, the token Facebook issued.
 */
package com.google.firebase.auth;

import com.facebook.AccessToken;

public class AuthCredential {
    final String account;
    final String password;
    final AccessToken facebook;

    AuthCredential(String account, String password, AccessToken facebook) {
        this.account = account;
        this.password = password;
        this.facebook = facebook;
    }

    boolean holdsPasswordOf(FirebaseUser user) {
        return password == null ? user.password == null : password.equals(user.password);
    }
}
