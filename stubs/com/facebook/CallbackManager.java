/*
 * Stand-in for the Facebook SDK's CallbackManager: hands the login result that the activity
 * receives to the callback that LoginButton registered. Nothing signs in by itself: a test, or a
 * person's run, returns the result. A RESULT_OK result carries the access token in the TOKEN extra
 * and the profile that the token may read in the NAME, EMAIL and PICTURE (a URI) extras.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    /** The action and request code of the login that LoginButton starts. */
    public static final String LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 1000;
    public static final String TOKEN = "access_token";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PICTURE = "picture";
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(TOKEN),
                    data.getStringExtra(NAME), data.getStringExtra(EMAIL), data.getStringExtra(PICTURE))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Login failed with result " + resultCode));
        }
        return true;
    }
}
