/* Stand-in for the Firebase Realtime Database client (not served by any registry): data at a location. */
package com.google.firebase.database;

import com.google.firebase.stubs.BeanMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getValue maps the stored node whole, unlike Firebase, where a query's snapshot holds only its
 * matching children.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;
    private final List<Map.Entry<String, Object>> children;

    DataSnapshot(String key, Object value, List<Map.Entry<String, Object>> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.fromData(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> child : children) {
            list.add(new DataSnapshot(child.getKey(), child.getValue(), Query.sortedChildren(child.getValue())));
        }
        return list;
    }
}
