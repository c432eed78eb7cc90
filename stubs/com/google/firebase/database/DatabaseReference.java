/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference: a path into the in-memory tree
 * that FirebaseDatabase keeps.
 */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        StringBuilder clean = new StringBuilder();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                clean.append(clean.length() == 0 ? "" : "/").append(key);
            }
        }
        this.path = clean.toString();
    }

    /**
     * Any characters are accepted, unlike Firebase, which rejects paths holding '.', '#', '$', '['
     * or ']'.
     */
    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Null removes the value; other objects are stored as their fields by name. */
    public void setValue(Object value) {
        // Nothing is returned here, where Firebase returns a Task that completes when the write
        // commits.
        database.write(path, value);
    }

    public void removeValue() {
        setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, getKey(), listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, getKey(), listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void runTransaction(Transaction.Handler handler) {
        database.transact(path, getKey(), handler);
    }
}
