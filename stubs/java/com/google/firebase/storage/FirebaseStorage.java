package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage: the stored objects are the files in the folder that the system
 * property firebase.storage.dir names, each under the last path segment of its URL.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final File folder = new File(System.getProperty("firebase.storage.dir", "storage"));

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(folder, url);
    }
}
