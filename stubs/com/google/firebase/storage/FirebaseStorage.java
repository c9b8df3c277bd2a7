/*
 * Stand-in for the Cloud Storage for Firebase client (not served by any registry): objects are
 * files under the app's files folder, storage/<bucket>/<path>.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {
    private static final String DEFAULT_BUCKET = "default";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(DEFAULT_BUCKET, "");
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null) {
            throw new IllegalArgumentException("Not a gs:// URL: " + fullUrl);
        }
        return new StorageReference(uri.getAuthority(), uri.getPath() == null ? "" : uri.getPath());
    }
}
