/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry): one in-memory
 * tree for the process, loaded from the data file that com.google.firebase.stubs.StubData names.
 * Listeners get the current data and then every change, on the main looper after the calling
 * method has returned.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.stubs.BeanMapper;
import com.google.firebase.stubs.StubData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

/**
 * Keeps one in-memory tree per process with no server, so listeners never get onCancelled, while
 * Firebase reports denied reads there. getInstance reloads the tree and forgets every listener
 * whenever StubData.source() changes. Paths and keys go unchecked, where Firebase throws on
 * characters such as '.', '#', '$', '[' and ']'. Value listeners fire when anything under the
 * location changes, even outside a query's limits. Child listeners never get onChildMoved, which
 * Firebase sends when a child's place in the order changes.
 */
public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    private String source;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (!StubData.source().equals(INSTANCE.source)) {
            INSTANCE.source = StubData.source();
            INSTANCE.root = BeanMapper.toData(StubData.load(INSTANCE.source, "database"));
            INSTANCE.registrations.clear();
        }
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>(Arrays.asList(path.split("/")));
        list.removeIf(String::isEmpty);
        return list;
    }

    /** A key of 8 time characters and 12 random ones, so that later keys sort after earlier ones. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] time = new char[8];
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            Random random = new Random();
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            for (; i >= 0 && lastRandomChars[i] == 63; i--) {
                lastRandomChars[i] = 0;
            }
            lastRandomChars[i]++;
        }
        StringBuilder key = new StringBuilder(new String(time));
        for (int c : lastRandomChars) {
            key.append(PUSH_CHARS.charAt(c));
        }
        return key.toString();
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    synchronized void write(List<String> path, Object value) {
        root = with(root, path, 0, BeanMapper.toData(value));
        handler.post(this::dispatch);
    }

    /** The node with the value set at path[index..], copying each map on the way (snapshots keep theirs). */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(copy.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            copy.remove(path.get(index));
        } else {
            copy.put(path.get(index), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    synchronized void listen(Query query, Object listener) {
        Registration registration = new Registration(query, listener);
        registrations.add(registration);
        handler.post(() -> registration.deliver(true));
    }

    synchronized void unlisten(Object listener) {
        for (Registration registration : registrations) {
            if (registration.listener == listener) {
                registration.active = false;
            }
        }
        registrations.removeIf(r -> !r.active);
    }

    private void dispatch() {
        List<Registration> current;
        synchronized (this) {
            current = new ArrayList<>(registrations);
        }
        for (Registration registration : current) {
            registration.deliver(false);
        }
    }

    private final class Registration {
        final Query query;
        final Object listener;
        boolean active = true;
        boolean started;
        Object lastValue;
        List<Map.Entry<String, Object>> lastChildren = new ArrayList<>();

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver(boolean first) {
            if (!active || started == first) {
                return;
            }
            started = true;
            Object value = read(query.path);
            List<Map.Entry<String, Object>> children = query.children(value);
            if (listener instanceof ValueEventListener) {
                if (first || !Objects.equals(value, lastValue)) {
                    lastValue = value;
                    lastChildren = children;
                    ((ValueEventListener) listener).onDataChange(new DataSnapshot(query.lastKey(), value, children));
                }
                return;
            }
            ChildEventListener childListener = (ChildEventListener) listener;
            Map<String, Object> old = new HashMap<>();
            for (Map.Entry<String, Object> child : lastChildren) {
                old.put(child.getKey(), child.getValue());
            }
            Map<String, Object> now = new HashMap<>();
            for (Map.Entry<String, Object> child : children) {
                now.put(child.getKey(), child.getValue());
            }
            List<Map.Entry<String, Object>> previous = lastChildren;
            lastChildren = children;
            for (Map.Entry<String, Object> child : previous) {
                if (!now.containsKey(child.getKey()) && active) {
                    childListener.onChildRemoved(snapshot(child));
                }
            }
            String previousKey = null;
            for (Map.Entry<String, Object> child : children) {
                if (!active) {
                    return;
                }
                if (!old.containsKey(child.getKey())) {
                    childListener.onChildAdded(snapshot(child), previousKey);
                } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
                    childListener.onChildChanged(snapshot(child), previousKey);
                }
                previousKey = child.getKey();
            }
        }

        private DataSnapshot snapshot(Map.Entry<String, Object> child) {
            return new DataSnapshot(child.getKey(), child.getValue(), Query.sortedChildren(child.getValue()));
        }
    }
}
