/*
 * Part of the Firebase replacement (Firebase is not served here): storage serves the files of the local folder
 * that the system property firebase.storage.dir names.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
