/*
 * Stand-in for the Firebase Realtime Database's Transaction: DatabaseReference.runTransaction hands
 * the handler the node's current data and writes back what it returns, in one step.
 */
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    public static Result success(MutableData data) {
        return new Result(data);
    }
}
