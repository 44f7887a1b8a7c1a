package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database: one in-memory tree, loaded once from the JSON file that
 * the system property firebase.database.json names (empty without it). Changes stay in memory.
 * Listeners get their snapshots on the main thread: value listeners now and after every change at,
 * above or below their path, until they are removed; single-value listeners once.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String jsonFile) {
        if (jsonFile == null) {
            return;
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(jsonFile)), StandardCharsets.UTF_8);
            root.putAll(toTree(new JSONObject(json)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load " + jsonFile, e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(System.getProperty("firebase.database.json"));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** JSON objects become sorted maps; other JSON values stay leaves. */
    private static Map<String, Object> toTree(JSONObject object) throws JSONException {
        Map<String, Object> node = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            node.put(key, value instanceof JSONObject ? toTree((JSONObject) value) : value);
        }
        return node;
    }

    /** A deep copy, so that a snapshot does not see later changes; empty maps are no node. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> node = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                node.put(entry.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A snapshot of the node at path, copied so that it does not change with the tree. */
    synchronized DataSnapshot read(String path) {
        DataSnapshot node = new DataSnapshot(null, root).child(path);
        return new DataSnapshot(node.getKey(), copy(node.getValue()));
    }

    /** Sets the value at path, or removes it when value is null, then tells the listeners. */
    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        synchronized (this) {
            String[] segments = segments(path);
            if (segments.length == 0) {
                root.clear();
                if (value instanceof Map) {
                    root.putAll((Map<String, Object>) copy(value));
                }
            } else {
                Map<String, Object> node = root;
                for (int i = 0; i < segments.length - 1; i++) {
                    Object child = node.get(segments[i]);
                    if (!(child instanceof Map)) {
                        child = new TreeMap<String, Object>();
                        node.put(segments[i], child);
                    }
                    node = (Map<String, Object>) child;
                }
                Object leaf = copy(value);
                if (leaf == null) {
                    node.remove(segments[segments.length - 1]);
                } else {
                    node.put(segments[segments.length - 1], leaf);
                }
            }
        }
        List<Object[]> related = new ArrayList<>();
        synchronized (listeners) {
            for (Object[] listener : listeners) {
                String other = (String) listener[0];
                if (other.isEmpty() || path.isEmpty() || other.equals(path)
                        || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                    related.add(listener);
                }
            }
        }
        for (Object[] listener : related) {
            deliver((String) listener[0], (ValueEventListener) listener[1], true);
        }
    }

    void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            synchronized (listeners) {
                listeners.add(new Object[]{path, listener});
            }
        }
        deliver(path, listener, keep);
    }

    void unlisten(String path, ValueEventListener listener) {
        synchronized (listeners) {
            listeners.remove(find(path, listener));
        }
    }

    private Object[] find(String path, ValueEventListener listener) {
        synchronized (listeners) {
            for (Object[] other : listeners) {
                if (other[0].equals(path) && other[1] == listener) {
                    return other;
                }
            }
            return null;
        }
    }

    /** A kept listener that was removed before its turn gets nothing. */
    private void deliver(final String path, final ValueEventListener listener, final boolean keep) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!keep || find(path, listener) != null) {
                    listener.onDataChange(read(path));
                }
            }
        });
    }
}
