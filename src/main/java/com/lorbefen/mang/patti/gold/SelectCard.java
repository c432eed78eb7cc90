/*
 * Lets a player pick one card rank, ace through ten, and bid on it at the table given by the
 * "tablecount" intent extra. The bid is stored in Firebase and costs as many coins as the table
 * number. onCreate does all the wiring: a live listener on the table's game-status node,
 * references to the player's bid and coin nodes, and click handlers for the card, done and back
 * views. Each card click stores the chosen rank in the shared field number and shows that card's
 * image. The done button reads number, checks the coin balance in the User extra, writes the bid
 * to three nodes and closes the screen; onDestroy detaches the status listener.
 */
package com.lorbefen.mang.patti.gold;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorbefen.mang.patti.gold.Models.User;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectCard extends AppCompatActivity {
    /**
     * Filled asynchronously by each card click with the Person already stored for this player
     * under the clicked rank, or null when there is none. Just after a click it can still hold the
     * previous rank's value, because the read has not returned yet.
     */
    Person obj2;
    String eUsername;
    private FirebaseAuth auth;
    ImageView a;
    ImageView buttonDone;
    ImageView two,three,four,five,six,seven,eight,nine,ten,back;
    ArrayList<String> DataValue;
    StringBuilder sb;
    static String datainfo;
    User obj;
    DatabaseReference ref,coinsref,mybidsref,statusref;
    int A = 0;
    int a1 =0, a2 = 0,a3 = 0,a4 = 0,a5 = 0,a6 = 0;
    int a7 = 0,a8 = 0,a9 = 0,a10 = 0;
    /**
     * Rank of the selected card as a database key ("A", "2" … "10"). Null means no card is
     * selected, which the done button rejects. It is set back to null after a successful bid.
     */
    String number,Admindata;
    ImageView setselected;
    long timeseconds;
    /**
     * Table number from the intent, 0 when the extra is missing. It picks the Firebase nodes
     * (table 5 uses "bidings5", "adminbidings5" and "gamestatus5") and is also the bid's price in
     * coins.
     */
    int tablecount = 0;
    String gamestatus = "";
    SharedPreferences settings;
    Boolean SwitchState;
    SharedPreferences.Editor editor;
    MediaPlayer bidaudio;
    /**
     * Kept so that onDestroy can detach exactly the listener that onCreate registered.
     */
    ValueEventListener statuslistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call and
        // the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_card);
        tablecount = getIntent().getIntExtra("tablecount",0);
        statusref = FirebaseDatabase.getInstance().getReference().child("gamestatus"+tablecount);
        // The listener fires once with the current value and again on every change. A status of
        // "0" closes this screen, so the player cannot stay here and bid once the table reports
        // "0". A missing node yields null, which is not "0", so the screen stays open.
        statuslistener = statusref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                gamestatus = dataSnapshot.getValue(String.class);
                if("0".equals(gamestatus)){
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Created once and reused. It is only started after a successful bid, and only when the
        // sound switch is on.
        bidaudio=MediaPlayer.create(this, R.raw.bid);
        bidaudio.setAudioStreamType(AudioManager.STREAM_MUSIC);

        number = null;
        obj = (User) getIntent().getSerializableExtra("userobj");
        sb = new StringBuilder();
        auth= FirebaseAuth.getInstance();
        DataValue = new ArrayList<>();
        Firebase.setAndroidContext(this);
        // Normalises the numeric username into a key: "12.50" becomes "12.5" and "7.0" becomes
        // "7", with no grouping separators. The username must parse as a double, otherwise
        // parseDouble throws NumberFormatException here in onCreate. The same format is applied
        // again on done, so the keys written there match this path.
        final DecimalFormat df = new DecimalFormat("###.#");
        // Path bidings<table>/<formatted username>. Card clicks read the child for their rank, and
        // done writes to the same child through ref.child(username).child(number).
        mybidsref = FirebaseDatabase.getInstance().getReference("bidings"+tablecount).child(df.format(Double.parseDouble(obj.getUsername())));
        ref = FirebaseDatabase.getInstance().getReference("bidings"+tablecount);
        // Coin node GameUsers/<userid>/coins, keyed by the "userid" extra rather than by the
        // username. A successful bid passes it to Coins.add with the negated cost.
        coinsref =  FirebaseDatabase.getInstance().getReference("GameUsers").child(getIntent().getStringExtra("userid")).child("coins");

        buttonDone = (ImageView) findViewById(R.id.buttondone);
        back = findViewById(R.id.backbtn);
        setselected = (ImageView) findViewById(R.id.setselected);
        setselected.setImageDrawable(getResources().getDrawable(R.drawable.playingcard));
        // Username with every '.' removed, unlike df, which keeps one digit after the point.
        eUsername = (obj.getUsername()).replace(".", "");
        a = (ImageView) findViewById(R.id.a);
        two = (ImageView) findViewById(R.id.two);
        three = (ImageView) findViewById(R.id.three);
        four = (ImageView) findViewById(R.id.four);
        five = (ImageView) findViewById(R.id.five);
        six = (ImageView) findViewById(R.id.six);
        seven =(ImageView) findViewById(R.id.seven);
        eight = (ImageView) findViewById(R.id.eight);
        nine = (ImageView) findViewById(R.id.nine);
        ten = (ImageView) findViewById(R.id.ten);

        buttonDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // These references are built fresh on each click. adminbidingshistory has no table
                // suffix, so it is shared by all tables and keyed only by the Auth uid.
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("bidings"+tablecount);
                DatabaseReference adminref = FirebaseDatabase.getInstance().getReference("adminbidings"+tablecount);
                DatabaseReference adminrefHistory = FirebaseDatabase.getInstance().getReference("adminbidingshistory");

                final String username = df.format(Double.parseDouble(obj.getUsername()));
                // The price stored as text, e.g. table 5 gives "5".
                final String bidcoins = String.valueOf(tablecount);

                // Guards against writing a bid keyed by a null rank when no card has been tapped
                // yet.
                if(number == null){
                    Snackbar.make(view, "Select Card First", Snackbar.LENGTH_LONG).show();
                }
                else {

                    // the bid costs as many coins as the table number
                    final double bidcost = tablecount;


                    // Uses <=, so on table 5 a balance of exactly 5 is accepted and a balance of 4
                    // shows the snackbar. The balance is the value in the User extra; nothing in
                    // this activity refreshes it after a bid.
                    if (bidcost <= obj.getcoins()) {
                        // p and p1 differ only in username: p uses the formatted numeric username,
                        // p1 the Firebase Auth uid. Both carry the formatted username as uid.
                        Person p = new Person();
                        Person p1 = new Person();
                        p.setUsername(username);
                        p.setBid(bidcoins);

                        p.setNumber(number);
                        p.setUid(username);
                        p.setName(obj.getFirstname());
                        p.setPic(obj.getImageuri());

                        p1.setUsername(auth.getCurrentUser().getUid());
                        p1.setBid(bidcoins);
                        p1.setNumber(number);
                        p1.setUid(username);
                        p1.setName(obj.getFirstname());
                        p1.setPic(obj.getImageuri());
                        // setValue at bidings/<user>/<rank> replaces an earlier bid by this player
                        // on the same rank. push adds a new child every time, so the admin list
                        // keeps each bid. The history node keyed by uid keeps only the player's
                        // latest bid. The coin change on table 5, for example, is
                        // Coins.add(coinsref, -5.0).
                        ref.child(username).child(number).setValue(p);
                        adminref.push().setValue(p1);
                        adminrefHistory.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(p1);
                        Coins.add(coinsref, -bidcost);
                        Toast.makeText(SelectCard.this, "Bid has been placed successfully !", Toast.LENGTH_LONG).show();
                        // Clears the preview and selection before closing, so no stale rank
                        // survives.
                        setselected.setImageDrawable(getResources().getDrawable(R.drawable.playingcard));
                        number = null;
                        // Reads the "SWITCH" flag from the "SoundStatus" preferences. It defaults
                        // to false, so the bid sound plays only after the switch has been stored
                        // as true.
                        settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                        editor = settings.edit();
                        SwitchState = settings.getBoolean("SWITCH",false);
                        if(SwitchState)bidaudio.start();
                        // One bid per visit: the screen closes after any successful bid.
                        finish();
                    } else
                        Snackbar.make(view, "Dont have enough coins !", Snackbar.LENGTH_LONG)
                                .setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                }

            }
        });

        // Every card handler repeats the same three steps. It sets number, starts a one-time read
        // of this player's existing bid on that rank into obj2, and shows the card image. Tapping
        // another card simply overwrites number; the last tap wins.
        a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                // The ace uses the key "A" rather than "1". The same string
                                // becomes the child name under the player's bid node.
                                number = "A";
                                // addListenerForSingleValueEvent reads the current value once and
                                // detaches itself, so repeated taps do not pile up live listeners.
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                                // The image is set right away, without waiting for the read, so
                                // the preview changes even while obj2 is still loading.
                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.ace));

            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                // Numeric ranks are stored as their digit strings, so the database
                                // key for this card is "2".
                                number = "2";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.two));

            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                number = "3";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.three));

            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                number = "4";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.four));

            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                number = "5";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.five));

            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                number = "6";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.six));


            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                number = "7";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.seven));

            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                number = "8";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.eight));

            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                               number = "9";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.nine));

            }
        });

        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                                // "10" is the only two-character rank key. Its image is chosen
                                // here, like the others, independently of the read result.
                                number = "10";
                                mybidsref.child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        obj2 = dataSnapshot.getValue(Person.class);
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                                setselected.setImageDrawable(getResources().getDrawable(R.drawable.ten));

            }
        });

        // Closes without bidding, so any selected rank is dropped and no coins are charged.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    /**
     * Detaches the status listener. Otherwise it would stay registered after the screen closes,
     * keep receiving game-status updates and keep a reference to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        statusref.removeEventListener(statuslistener);
    }
}
