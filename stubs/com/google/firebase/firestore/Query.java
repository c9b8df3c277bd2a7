/*
 * Stand-in for the Cloud Firestore client (not served by any registry): a query with the filters,
 * orderings, limit and cursor that the app uses. Documents lacking an ordered or filtered field are
 * left out; ties are ordered by document id.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<String> orderFields;
    private final List<Direction> directions;
    private final List<Object[]> minimums;
    private final long limit;
    private final DocumentSnapshot after;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0, null);
    }

    private Query(FirebaseFirestore firestore, String collection, List<String> orderFields, List<Direction> directions,
                  List<Object[]> minimums, long limit, DocumentSnapshot after) {
        this.firestore = firestore;
        this.collection = collection;
        this.orderFields = orderFields;
        this.directions = directions;
        this.minimums = minimums;
        this.limit = limit;
        this.after = after;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> dirs = new ArrayList<>(directions);
        fields.add(field);
        dirs.add(direction);
        return new Query(firestore, collection, fields, dirs, minimums, limit, after);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        List<Object[]> mins = new ArrayList<>(minimums);
        mins.add(new Object[]{field, value});
        return new Query(firestore, collection, orderFields, directions, mins, limit, after);
    }

    /**
     * A limit below one means no limit here, whereas Firestore throws for it.
     */
    public Query limit(long limit) {
        return new Query(firestore, collection, orderFields, directions, minimums, limit, after);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        return new Query(firestore, collection, orderFields, directions, minimums, limit, snapshot);
    }

    /**
     * Completes at once from memory, unlike Firestore's asynchronous read.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Object> document : firestore.documents(collection).entrySet()) {
            QueryDocumentSnapshot snapshot = new QueryDocumentSnapshot(document.getKey(), (Map<?, ?>) document.getValue());
            if (matches(snapshot) && (after == null || compare(snapshot, after) > 0)) {
                result.add(snapshot);
            }
        }
        result.sort(this::compare);
        if (limit > 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    private boolean matches(DocumentSnapshot snapshot) {
        for (String field : orderFields) {
            if (snapshot.field(field) == null) {
                return false;
            }
        }
        for (Object[] minimum : minimums) {
            Object value = snapshot.field((String) minimum[0]);
            // A value of another type passes when its type ranks higher, unlike Firestore, whose
            // range filters match only the filter value's own type.
            if (value == null || compareValues(value, minimum[1]) < 0) {
                return false;
            }
        }
        return true;
    }

    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        Direction last = Direction.ASCENDING;
        for (int i = 0; i < orderFields.size(); i++) {
            last = directions.get(i);
            int c = compareValues(a.field(orderFields.get(i)), b.field(orderFields.get(i)));
            if (c != 0) {
                return last == Direction.DESCENDING ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        return last == Direction.DESCENDING ? -c : c;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Date) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) {
            return c;
        }
        if (a instanceof Number) {
            // NaN sorts after every number here, unlike Firestore, which sorts it before them.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Maps and lists all compare equal here, unlike Firestore, which orders them by their
        // contents.
        return a instanceof Comparable ? ((Comparable<Object>) a).compareTo(b) : 0;
    }
}
