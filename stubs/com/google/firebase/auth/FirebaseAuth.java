/*
 * Stand-in for Firebase Authentication, a sign-in service that cannot be had here: accounts are
 * kept in memory, and each call answers through a finished play-services Task.
 */
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Starts over with no accounts and nobody signed in; only tests call it. */
    public static synchronized void reset() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        accounts.put(email, new FirebaseUser(email, password, null, null));
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    /**
     * An email credential needs that account's password; a Facebook token makes its account on
     * first use, with the name, email and picture of the token's Facebook profile.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken profile = credential.facebook;
        if (credential.password == null && !accounts.containsKey(credential.account)) {
            accounts.put(credential.account, profile == null ? new FirebaseUser(null, null, null, null)
                    : new FirebaseUser(profile.getEmail(), null, profile.getName(), profile.getPicture()));
        }
        FirebaseUser user = accounts.get(credential.account);
        if (user == null || !credential.holdsPasswordOf(user)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }
}
