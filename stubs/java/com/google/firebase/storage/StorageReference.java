package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;

/**
 * Stand-in for Firebase's StorageReference: one file of the FirebaseStorage stand-in's folder.
 */
public class StorageReference {
    private final File file;

    StorageReference(File folder, String url) {
        file = new File(folder, Uri.parse(url).getLastPathSegment());
    }

    /** Succeeds when the object was there and is gone now; fails otherwise. */
    public Task<Void> delete() {
        if (file.isFile() && file.delete()) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalStateException("Object does not exist: " + file.getName()));
    }
}
