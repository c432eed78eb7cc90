/*
 * Stand-in for the Firebase Realtime Database's MutableData: a transaction's copy of one node,
 * read like a DataSnapshot and changed before the tree writes it back.
 */
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return new DataSnapshot(null, value).getValue(type);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
