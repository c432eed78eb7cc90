/*
 * Stand-in for Firebase Storage's StorageReference: a file under the system temp folder.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;
    private final File file;

    StorageReference(String path) {
        this.path = path;
        file = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), path);
    }

    public StorageReference child(String name) {
        return new StorageReference(path + "/" + name);
    }

    /** Copies the bytes of the file that the Uri names; a Uri naming no readable file fails. */
    public UploadTask putFile(Uri uri) {
        try {
            file.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (Exception e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Nothing uploaded at " + file));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
