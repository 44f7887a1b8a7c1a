package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the FirebaseDatabase stand-in's tree.
 */
public class DatabaseReference {
    private static long lastPushTime;
    private static int pushCount;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** path may hold several segments, such as "App/Android". */
    public DatabaseReference child(String path) {
        StringBuilder full = new StringBuilder(this.path);
        for (String segment : FirebaseDatabase.segments(path)) {
            if (!segment.isEmpty()) {
                full.append(full.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(database, full.toString());
    }

    /** A new child whose key sorts after the keys that push gave before. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            return child(String.format("%013d%04d", now, pushCount));
        }
    }

    /** Takes a leaf (text, number, boolean) or a map of such values and maps. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
