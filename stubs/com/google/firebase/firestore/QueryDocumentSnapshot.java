/* Stand-in for the Cloud Firestore client (not served by any registry): a document of a query result. */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<?, ?> data) {
        super(id, data);
    }
}
