/*
 * Stand-in for Firebase Storage, a server that cannot be had here: uploads are kept as files in a
 * folder under the system temp folder.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    /** "gs://bucket/path" names the folder bucket/path. */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(url.replaceFirst("^gs://", ""));
    }
}
