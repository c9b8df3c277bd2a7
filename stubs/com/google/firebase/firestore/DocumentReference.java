/* Stand-in for the Cloud Firestore client (not served by any registry): one document. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        // Completes at once from memory, unlike Firestore, whose get() reads from the server or
        // cache asynchronously.
        return Tasks.forResult(new DocumentSnapshot(id, (Map<?, ?>) firestore.documents(collection).get(id)));
    }
}
