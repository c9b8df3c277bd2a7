/* Stand-in for the Cloud Firestore client (not served by any registry): a document read. */
package com.google.firebase.firestore;

import com.google.firebase.stubs.BeanMapper;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<?, ?> data;

    DocumentSnapshot(String id, Map<?, ?> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return BeanMapper.fromData(data, valueType);
    }

    Object field(String name) {
        return data == null ? null : data.get(name);
    }
}
