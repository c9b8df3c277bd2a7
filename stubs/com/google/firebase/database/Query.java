/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry): a query on a
 * location, ordered as Firebase orders (by key: integer keys first, numerically, then the rest as
 * text; by a child: missing, false, true, numbers, text, objects, ties by key), with startAt and
 * first/last limits, and the listeners that get the current data and then every change.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * keepSynced does nothing here, while Firebase keeps the location's data synced for offline use.
 * Limits of zero or below mean no limit, limitToFirst and limitToLast can both be set and are
 * applied first then last, and a second orderBy call replaces the first, where Firebase throws in
 * each case. orderByChild reads only a direct child, so a path such as a/b sorts every entry as
 * missing, while Firebase follows the path.
 */
public class Query {
    private static final String KEY = "$key";

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final Object startAt;
    private final boolean hasStartAt;
    private final int limitFirst;
    private final int limitLast;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, null, null, false, 0, 0);
    }

    private Query(FirebaseDatabase database, List<String> path, String orderBy, Object startAt, boolean hasStartAt,
                  int limitFirst, int limitLast) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.startAt = startAt;
        this.hasStartAt = hasStartAt;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, startAt, hasStartAt, limitFirst, limitLast);
    }

    public Query orderByKey() {
        return new Query(database, path, KEY, startAt, hasStartAt, limitFirst, limitLast);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, value != null, limitFirst, limitLast);
    }

    public Query limitToFirst(int limit) {
        return new Query(database, path, orderBy, startAt, hasStartAt, limit, limitLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, startAt, hasStartAt, limitFirst, limit);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    String lastKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The children of the location that the query selects, in query order. */
    List<Map.Entry<String, Object>> children(Object value) {
        List<Map.Entry<String, Object>> list = sortedChildren(value);
        Comparator<Map.Entry<String, Object>> order = orderBy == null || KEY.equals(orderBy)
                ? (a, b) -> compareKeys(a.getKey(), b.getKey())
                : (a, b) -> {
                    int c = compareValues(childValue(a.getValue()), childValue(b.getValue()));
                    return c != 0 ? c : compareKeys(a.getKey(), b.getKey());
                };
        list.sort(order);
        if (hasStartAt) {
            list.removeIf(e -> (orderBy == null || KEY.equals(orderBy)
                    ? compareKeys(e.getKey(), String.valueOf(startAt))
                    : compareValues(childValue(e.getValue()), startAt)) < 0);
        }
        if (limitFirst > 0 && list.size() > limitFirst) {
            list = new ArrayList<>(list.subList(0, limitFirst));
        }
        if (limitLast > 0 && list.size() > limitLast) {
            list = new ArrayList<>(list.subList(list.size() - limitLast, list.size()));
        }
        return list;
    }

    private Object childValue(Object node) {
        return node instanceof Map ? ((Map<?, ?>) node).get(orderBy) : null;
    }

    @SuppressWarnings("unchecked")
    static List<Map.Entry<String, Object>> sortedChildren(Object value) {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        if (value instanceof Map) {
            list.addAll(((Map<String, Object>) value).entrySet());
            list.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
        }
        return list;
    }

    static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }

    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }
}
