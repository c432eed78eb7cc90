/*
 * Stand-in for Firebase Authentication's FirebaseUser: an in-memory account with a generated uid.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private final String email;
    String password;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in keeps no profile, so there is no display name. */
    public String getDisplayName() {
        return null;
    }

    /** The stand-in keeps no profile, so there is no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (email == null || !email.equals(credential.account) || !credential.holdsPasswordOf(this)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }
}
