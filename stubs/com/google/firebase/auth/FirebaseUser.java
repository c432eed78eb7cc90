/*
 * Stand-in for Firebase Authentication's FirebaseUser: an in-memory account with a generated uid
 * and, for a Facebook account, the display name and photo of its Facebook profile.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private final String email;
    private final String displayName;
    private final String photoUrl;
    String password;

    FirebaseUser(String email, String password, String displayName, String photoUrl) {
        this.email = email;
        this.password = password;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (email == null || !email.equals(credential.account) || !credential.holdsPasswordOf(this)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return Tasks.forResult(null);
    }

    /**
     * Any password is taken, even null or short, and the Task always succeeds; Firebase rejects
     * weak passwords.
     */
    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }
}
