/* Stand-in for the Cloud Storage for Firebase client (not served by any registry): an object's place. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path + "/" + pathString.replaceAll("^/+", ""));
    }

    private File file() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return new File(context.getFilesDir(), "storage/" + bucket + "/" + path);
    }

    public UploadTask putFile(Uri uri) {
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            File file = file();
            file.getParentFile().mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // Copies before returning, unlike Firebase Storage, whose upload runs in the
                // background.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (Exception e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist: " + path));
        }
        // Gives a file URI of the local copy, where Firebase Storage gives an HTTPS download URL.
        return Tasks.forResult(Uri.fromFile(file));
    }
}
