/*
 * Stand-in for the Firebase Realtime Database's ValueEventListener, called on the main thread with
 * the data at its path once when added and again after every change at, above or below it.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
