/*
 * Stand-in for the Firebase Realtime Database's DatabaseError. The in-memory tree never refuses a
 * read, so nothing makes one; the type exists for the listeners' onCancelled.
 */
package com.google.firebase.database;

public class DatabaseError {
}
