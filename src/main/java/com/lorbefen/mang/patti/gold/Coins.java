package com.lorbefen.mang.patti.gold;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

/**
 * Changes a stored coin balance by an amount in one database transaction, so that a change made
 * since the screen read the balance (another bid, a gift, a win) is kept.
 */
public class Coins {
    static void add(DatabaseReference coins, final double amount) {
        coins.runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                Double stored = mutableData.getValue(Double.class);
                // A first try may see no local copy yet; Firebase tries again with the stored value.
                if (stored != null) {
                    mutableData.setValue(stored + amount);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

            }
        });
    }
}
