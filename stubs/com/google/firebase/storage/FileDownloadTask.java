/* Part of the Firebase replacement (Firebase is not served here): a finished download; see StorageReference. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    public static class TaskSnapshot {
    }

    FileDownloadTask(Exception exception) {
        super(exception);
    }
}
