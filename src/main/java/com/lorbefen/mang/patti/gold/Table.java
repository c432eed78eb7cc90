/*
 * The screen is driven by two chained value listeners: the one on GameUsers/<uid> keeps obj
 * current, and once a profile exists it attaches a second one on this table's bids node, keyed by
 * the player's username. Each bids update rebuilds the list through bidRows, which Table3 also
 * uses for its cricket bids. The buttons hand obj, uid and tablecount on to the next screens, so
 * obj stays null until the first profile read arrives. onDestroy detaches whichever of the two
 * listeners were attached.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorbefen.mang.patti.gold.Models.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The card table of "tablecount" coins a bid: lists the player's bids at this table and opens
 * SelectCard, Menu, Myluckycard and Tenluckywinner. A player with no stored profile is sent to
 * SignUpFacebook to complete it first.
 */
public class Table extends AppCompatActivity {
    RecyclerView rcbids;
    private RecyclerAdapter adapter;
    DatabaseReference profileref, bidsref;
    ValueEventListener profilelistener, bidslistener;
    Button bid, menu, luckycard, tenwinners;
    User obj;
    String uid;
    int tablecount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_table);
        // Without the extra tablecount is 0, and the bids are then read from "bidings0".
        tablecount = getIntent().getIntExtra("tablecount", 0);
        // getCurrentUser() returns null when nobody is signed in, so this screen needs a signed-in
        // user before it starts.
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        new networkChecker(this).show();

        rcbids = findViewById(R.id.rcbids);
        rcbids.setLayoutManager(new LinearLayoutManager(this));
        bid = findViewById(R.id.tablebid);
        menu = findViewById(R.id.tablemenu);
        luckycard = findViewById(R.id.tableluckycard);
        tenwinners = findViewById(R.id.tabletenwinners);

        profileref = FirebaseDatabase.getInstance().getReference("GameUsers").child(uid);
        profilelistener = profileref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Runs once with the stored profile and again on every later change to it, such as
                // a coin update, so obj always holds the latest profile.
                obj = dataSnapshot.getValue(User.class);
                // A first Facebook sign-in has no profile yet; the player completes it first.
                if (obj == null) {
                    startActivity(new Intent(Table.this, SignUpFacebook.class));
                    finish();
                } else if (bidsref == null) {
                    // SelectCard keys the bids by the username without its ".0".
                    DecimalFormat df = new DecimalFormat("###.#");
                    // Example: username "1000523.0" parses to 1000523.0 and formats as "1000523",
                    // so with tablecount 2 the path is bidings2/1000523; "12.5" would stay "12.5",
                    // and a username that is not a number throws here.
                    bidsref = FirebaseDatabase.getInstance().getReference("bidings" + tablecount)
                            .child(df.format(Double.parseDouble(obj.getUsername())));
                    // The bidsref null check above means this listener is attached only once,
                    // although the profile listener runs again on each profile change.
                    bidslistener = bidsref.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // The adapter is rebuilt from the whole snapshot each time, so bids
                            // that were removed also drop out of the list.
                            adapter = new RecyclerAdapter(bidRows(dataSnapshot));
                            rcbids.setAdapter(adapter);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Table.this, SelectCard.class);
                intent.putExtra("tablecount", tablecount);
                intent.putExtra("userobj", obj);
                intent.putExtra("userid", uid);
                startActivity(intent);
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Table.this, Menu.class);
                intent.putExtra("userobj", obj);
                // Menu receives the id under the key "uid", while SelectCard receives it as
                // "userid".
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        luckycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Table.this, Myluckycard.class));
            }
        });
        tenwinners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Table.this, Tenluckywinner.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        profileref.removeEventListener(profilelistener);
        // bidsref is still null if no profile ever arrived, so only profileref is removed without
        // a check.
        if (bidsref != null) {
            bidsref.removeEventListener(bidslistener);
        }
    }

    /**
     * One row per stored bid, {{card or number, coins}}, as RecyclerAdapter shows it.
     */
    static List<String[][]> bidRows(DataSnapshot bids) {
        // Example: a child stored with number "A" and bid "2" becomes {{"A", "2"}}; an empty or
        // missing node gives an empty list, and rows follow the snapshot's child order.
        List<String[][]> rows = new ArrayList<>();
        for (DataSnapshot snap : bids.getChildren()) {
            Person person = snap.getValue(Person.class);
            rows.add(new String[][]{{person.getNumber(), person.getBid()}});
        }
        return rows;
    }
}
