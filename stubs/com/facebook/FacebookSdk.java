/*
 * Stand-in for the Facebook SDK, a sign-in service that cannot be had here. There is nothing to
 * set up: LoginButton and CallbackManager carry the login.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
