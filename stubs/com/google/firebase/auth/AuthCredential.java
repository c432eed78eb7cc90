/*
 * Stand-in for Firebase Authentication's AuthCredential: the account it names and, for email
 * sign-in, the password it offers.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String account;
    final String password;

    AuthCredential(String account, String password) {
        this.account = account;
        this.password = password;
    }

    boolean holdsPasswordOf(FirebaseUser user) {
        return password == null ? user.password == null : password.equals(user.password);
    }
}
