/*
 * Stand-in for Google sign-in's GoogleSignInAccount, a sign-in service that cannot be had here.
 * SignUp only declares a field of this type.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
