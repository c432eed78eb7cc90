/*
 * Shows the coin transfers that involve the user passed in the intent, newest first. A persistent
 * listener on the coinshistory node rebuilds the list on every change. It keeps entries where the
 * user is sender or receiver, deletes the user's oldest sent entries beyond twenty, and reverses
 * the order before giving a fresh adapter to the RecyclerView. The listener is removed in
 * onDestroy so it stops once the screen closes.
 */
package com.lorbefen.mang.patti.gold;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorbefen.mang.patti.gold.Models.User;

import java.util.ArrayList;
import java.util.List;

public class Coinhistory extends AppCompatActivity {

    User obj = new User();
    ImageView back;
    private RecyclerView rcView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager loManager;
    DatabaseReference database;
    /**
     * Rebuilt on each data change as the reverse of entries.
     */
    List<historyuser> newestfirst;

    /**
     * Entries the user received or sent, in the order the snapshot returns them.
     */
    private List<historyuser> entries;
    /**
     * Only the entries this user sent; its size decides how many get deleted.
     */
    private List<historyuser> sent;
    ValueEventListener historylistener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_coinhistory);
        obj = (User) getIntent().getSerializableExtra("userobj");
        entries = new ArrayList<>();
        sent = new ArrayList<>();

        rcView = (RecyclerView) findViewById(R.id.rcviewcoins);
        back = (ImageView) findViewById(R.id.coinbackbtn);
        database = FirebaseDatabase.getInstance().getReference().child("coinshistory");
        // addValueEventListener fires once with the current data and again after every change,
        // including the deletions this callback makes itself.
        historylistener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                entries.clear();
                sent.clear();

                // Children arrive in key order. The keys come from push() in Giftcoin and sort by
                // creation time, so index 0 is the oldest.
                for (DataSnapshot chals : dataSnapshot.getChildren()) {
                    final historyuser room = chals.getValue(historyuser.class);
                    if (room.getRecievername().equals(obj.getUsername())) {
                        entries.add(room);
                    }
                    if (room.getSendername().equals(obj.getUsername())) {
                        entries.add(room);
                        sent.add(room);

                    }
                }

                // Prune the oldest entries sent by this user once there are too many
                if (sent.size() > 20) {
                    // Deletes indices size-21 down to 0 and keeps the last 20; with 25 sent
                    // entries it removes indices 4 through 0, five entries. Inside this loop obj
                    // is the history entry, which shadows the User field.
                    for (int i = sent.size() - 21; i >= 0; i--) {
                        historyuser obj = sent.get(i);
                        database.child(obj.getId()).removeValue();
                    }
                }
                // Newest entries first
                newestfirst = new ArrayList<historyuser>();
                for (int i = entries.size() - 1; i >= 0; i--) {
                    newestfirst.add(entries.get(i));
                }
                // A new adapter and layout manager are built on each change instead of updating
                // the existing list.
                adapter = new RecyclerAdapterCoin(newestfirst, obj.getUsername(), getApplicationContext());
                loManager = new LinearLayoutManager(getApplicationContext());

                rcView.setLayoutManager(loManager);
                rcView.setHasFixedSize(true);

                adapter.notifyDataSetChanged();
                rcView.setAdapter(adapter);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the listener would keep running, and keep pruning, after the activity is
        // gone.
        database.removeEventListener(historylistener);
    }
}
