/*
 * Stand-in for the Firebase Realtime Database, a server that cannot be had here: one in-memory
 * tree per process, with value listeners called on the main thread as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Keys that are whole numbers come first, by value; the rest follow as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Up to 18 digits count as a number, leading zeros included; Firebase sorts
            // numerically only keys that parse as 32-bit integers.
            boolean na = a.matches("\\d{1,18}"), nb = b.matches("\\d{1,18}");
            if (na && nb) {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            }
            return na == nb ? a.compareTo(b) : na ? -1 : 1;
        }
    };
    private static FirebaseDatabase instance;
    private static long lastPush = System.currentTimeMillis();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Starts over with an empty tree and no listeners; only tests call it. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A key that sorts after every key pushed before it in this process. */
    static synchronized String pushKey() {
        // The key is "-K" and a 17-digit counter seeded from the clock, where Firebase push IDs
        // are 20 characters of timestamp and random characters.
        return String.format("-K%017d", ++lastPush);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    synchronized void write(String path, Object value) {
        root = put(root, keys(path), 0, toTree(value));
        // Every listener at, above or below the written path is notified even when the value did
        // not change; Firebase raises value events only on real changes.
        for (Listener listener : listeners) {
            if (path.isEmpty() || listener.path.isEmpty() || path.equals(listener.path)
                    || path.startsWith(listener.path + "/") || listener.path.startsWith(path + "/")) {
                listener.post();
            }
        }
    }

    synchronized void listen(String path, String key, ValueEventListener listener, boolean once) {
        Listener registered = new Listener(path, key, listener, once);
        listeners.add(registered);
        registered.post();
    }

    synchronized void unlisten(final String path, final ValueEventListener listener) {
        listeners.removeIf(registered -> registered.path.equals(path) && registered.listener == listener);
    }

    /** Reads, changes and writes the node in one step, then reports on the main thread. */
    void transact(String path, String key, final Transaction.Handler handler) {
        final DataSnapshot committed;
        synchronized (this) {
            // doTransaction runs exactly once, on the caller's thread, and always commits;
            // Firebase may rerun it and lets it abort.
            write(path, handler.doTransaction(new MutableData(read(path))).data.value);
            committed = new DataSnapshot(key, read(path));
        }
        main.post(() -> handler.onComplete(null, true, committed));
    }

    static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEY_ORDER);
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Strings, booleans and numbers stay as they are; maps and other objects become maps. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        Map<String, Object> children = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            for (Class<?> type = value.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // Private fields are written and getters and @Exclude are ignored, unlike
                    // Firebase's mapper.
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        try {
                            children.put(field.getName(), field.get(value));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            Object child = toTree(entry.getValue());
            if (child != null) {
                map.put(entry.getKey(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    /**
     * A value listener; changes that come together reach it once, with the data as it is then. A
     * single-event listener is removed as it hears; a removed one hears nothing more.
     */
    private class Listener implements Runnable {
        final String path;
        final String key;
        final ValueEventListener listener;
        final boolean once;
        boolean pending;

        Listener(String path, String key, ValueEventListener listener, boolean once) {
            this.path = path;
            this.key = key;
            this.listener = listener;
            this.once = once;
        }

        void post() {
            if (!pending) {
                pending = true;
                main.post(this);
            }
        }

        @Override
        public void run() {
            pending = false;
            synchronized (FirebaseDatabase.this) {
                if (!(once ? listeners.remove(this) : listeners.contains(this))) {
                    return;
                }
            }
            listener.onDataChange(new DataSnapshot(key, read(path)));
        }
    }
}
