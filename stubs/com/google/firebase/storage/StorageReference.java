/* Part of the Firebase replacement (Firebase is not served here): an object in the storage folder; see FirebaseStorage. */
package com.google.firebase.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public FileDownloadTask getFile(File destinationFile) {
        try {
            String dir = System.getProperty("firebase.storage.dir");
            if (dir == null) {
                throw new IllegalStateException("firebase.storage.dir is not set");
            }
            File object = new File(dir, path);
            if (!object.isFile()) {
                // A missing object fails the task with an IllegalStateException in this stub,
                // unlike Firebase, which fails it with a StorageException.
                throw new IllegalStateException("Object does not exist at location: " + path);
            }
            Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(null);
        } catch (Exception e) {
            return new FileDownloadTask(e);
        }
    }
}
