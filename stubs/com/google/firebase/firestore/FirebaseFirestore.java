/*
 * Stand-in for the Cloud Firestore client (not served by any registry): collections of documents
 * keyed by id, held in memory and loaded from the data file that com.google.firebase.stubs.StubData
 * names. Works before any Context exists.
 */
package com.google.firebase.firestore;

import com.google.firebase.stubs.StubData;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private String source;
    private Map<String, Object> collections = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (!StubData.source().equals(INSTANCE.source)) {
            INSTANCE.source = StubData.source();
            INSTANCE.collections = StubData.load(INSTANCE.source, "firestore");
        }
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> documents(String collection) {
        Object documents = collections.get(collection);
        return documents instanceof Map ? new TreeMap<>((Map<String, Object>) documents) : new TreeMap<>();
    }
}
