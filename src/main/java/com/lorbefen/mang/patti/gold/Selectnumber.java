/*
 * Lets a signed-in user pick a digit from zero to nine and a coin amount from a fixed list, then
 * records that choice as a bid and deducts its cost. onCreate attaches a live listener on the
 * match status node that closes the screen whenever the status reads "0", and onDestroy detaches
 * it. The digit buttons store the choice in the shared field number. The done button reads that
 * field with the spinner value and writes one bid object to three database paths before adjusting
 * the coin balance. Tap and bid sounds play only when the "SWITCH" flag in the "SoundStatus"
 * preferences is true.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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

public class Selectnumber extends AppCompatActivity {
    ImageView buttonDone, back;
    ArrayList<String> DataValue;
    DatabaseReference ref, coinsref, adminref,statusref;
    private FirebaseAuth auth;
    String Admindata, eUsername;
    Button one, two, three, four, five, six, seven, eight, nine, zero;
    StringBuilder sb;
    int counterA = 0;
    int counter1 = 0;
    int counter2 = 0;
    int counter3 = 0;
    int counter4 = 0;
    int counter5 = 0;
    int counter6 = 0;
    int counter7 = 0;
    int counter8 = 0;
    int counter9 = 0;
    int counter10 = 0;
    /**
     * The chosen digit as a one-character string, or null while none is chosen; only the digit
     * buttons set it, and a placed bid clears it back to null.
     */
    String number;
    /**
     * User passed in the intent under "userobj"; its coin balance gates each bid and its username
     * must parse as a number for the done button to work.
     */
    User obj;
    Spinner coinentered;
    static String datainfo;
    Button setselected;
    Person obj2;
    /**
     * Latest value seen at the status node, refreshed by the listener below.
     */
    String gamestatus = "";
    Boolean SwitchState;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    MediaPlayer bidaudio,buttonclickedaudio;
    /**
     * Kept so onDestroy can detach exactly this listener from statusref.
     */
    ValueEventListener statuslistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_number);

        statusref = FirebaseDatabase.getInstance().getReference().child("cricketmatchstatus");
        // Firebase delivers the current value once on attach and again on every change, so an
        // already-closed match ends the screen immediately and a match closing later ends it while
        // open.
        statuslistener = statusref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                gamestatus = dataSnapshot.getValue(String.class);
                // Comparing from the literal keeps a missing node, which yields null, from
                // throwing and simply leaves the screen open.
                if("0".equals(gamestatus))
                {
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        bidaudio = MediaPlayer.create(this, R.raw.bid);
        bidaudio.setAudioStreamType(AudioManager.STREAM_MUSIC);

        buttonclickedaudio= MediaPlayer.create(this, R.raw.tap);
        buttonclickedaudio.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Starts with no digit chosen so the done button refuses to bid until a digit button is
        // pressed.
        number=null;
        obj = (User) getIntent().getSerializableExtra("userobj");
        sb = new StringBuilder();
        auth = FirebaseAuth.getInstance();
        DataValue = new ArrayList<String>();
        Firebase.setAndroidContext(this);
        // Formats the numeric username with no grouping and at most one fraction digit, so a
        // parsed 9876543210.0 becomes "9876543210" rather than "9.87654321E9".
        final DecimalFormat df = new DecimalFormat("###.#");
        ref = FirebaseDatabase.getInstance().getReference("bidingscricket");
        adminref = FirebaseDatabase.getInstance().getReference("adminbidingscricket");
        // Coin balance node of the user whose id came in the "userid" extra; bids reduce this
        // node.
        coinsref=FirebaseDatabase.getInstance().getReference("GameUsers").child(getIntent().getStringExtra("userid")).child("coins");

        buttonDone = (ImageView) findViewById(R.id.buttondone);
        back = findViewById(R.id.backbtn);
        setselected = (Button) findViewById(R.id.setselected);
        setselected.setText("");
        coinentered = (Spinner) findViewById(R.id.spcoin);
        // Every entry is a whole number so it parses cleanly as a double when a bid is placed.
        String coinchoices[] = {"10","20","30","40","50","100","150","200","250","300","350","400","450","500","600","700","800","900","1000"};

        ArrayAdapter<String> coinadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,coinchoices);
        coinentered.setAdapter(coinadapter);
        one = (Button) findViewById(R.id.one);
        two = (Button) findViewById(R.id.two);
        three = (Button) findViewById(R.id.three);
        four = (Button) findViewById(R.id.four);
        five = (Button) findViewById(R.id.five);
        six = (Button) findViewById(R.id.six);
        seven = (Button) findViewById(R.id.seven);
        eight = (Button) findViewById(R.id.eight);
        nine = (Button) findViewById(R.id.nine);
        zero = (Button) findViewById(R.id.zero);

        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseReference bidsref = FirebaseDatabase.getInstance().getReference("bidingscricket");
                DatabaseReference historyref = FirebaseDatabase.getInstance().getReference("adminbidingshistorycricket");
                // Double.parseDouble throws NumberFormatException if the username is not numeric,
                // which would end the click before any check or write.
                String username = df.format(Double.parseDouble(obj.getUsername()));
                String bidcoins = coinentered.getSelectedItem().toString();
                // Guard for the null state set at startup and after each bid: nothing is written
                // and only a prompt is shown.
                if(number==null)
                {
                    Snackbar.make(v, "Select Number First", Snackbar.LENGTH_LONG)
                            .show();
                }
                else {
                    double bidcost = Double.parseDouble(coinentered.getSelectedItem().toString());
                    // Equal amounts pass, so a balance of 50 with a bid of 50 is accepted and
                    // leaves the balance at zero; the check uses the balance carried in the
                    // intent, not a fresh read of coinsref.
                    if(bidcost<=obj.getcoins())
                    {
                        Person csf = new Person();
                        // The saved object puts the auth uid in its username field and the
                        // formatted username in its uid field, with the full first and second name
                        // joined by a space.
                        Person bid = new Person();
                        csf.setUsername(username);
                        csf.setBid(bidcoins);
                        csf.setNumber(number);
                        csf.setUid(username);
                        csf.setName(obj.getFirstname());
                        csf.setPic(obj.getImageuri());
                        bid.setUsername(auth.getCurrentUser().getUid());
                        bid.setBid(bidcoins);
                        bid.setNumber(number);
                        bid.setUid(username);
                        bid.setName(obj.getFirstname() + " " + obj.getSecondname());
                        bid.setPic(obj.getImageuri());
                        // Writes the same bid under the user's uid here, to the shared admin list,
                        // and to the user's history; push creates a new unique key each time, so
                        // repeated bids are added rather than overwriting earlier ones.
                        bidsref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(bid);
                        adminref.push().setValue(bid);
                        historyref.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().setValue(bid);
                        // The cost is passed negated, for example -100.0 for a bid of 100, so the
                        // balance change is a subtraction.
                        Coins.add(coinsref, -bidcost);
                        Toast.makeText(Selectnumber.this, "Bid has been placed successfully !", Toast.LENGTH_LONG).show();
                        // Clears the choice so a second press cannot reuse the previous digit.
                        number=null;
                        // The preference is read on each press, so a sound setting changed
                        // elsewhere takes effect without restarting this screen; a missing key
                        // counts as off.
                        settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                        editor = settings.edit();
                        SwitchState = settings.getBoolean("SWITCH", false);
                        if (SwitchState) {
                            bidaudio.start();
                        }

                        // The bid sound was started just before this call, so it may continue
                        // playing as the screen closes.
                        finish();

                    }
                    else
                    {
                        // Nothing is written and the balance is unchanged; the Dismiss action only
                        // closes the snackbar.
                        Snackbar.make(v, "Dont have enough coins !", Snackbar.LENGTH_LONG)
                                .setAction("Dismiss", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }
            }
            }
        });
        // Each digit button follows this pattern: it overwrites number and shows the digit in
        // setselected, so pressing another digit replaces the earlier choice instead of adding to
        // it.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="1";
                setselected.setText("1");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "2" with the same replace-and-show behaviour as the other digits.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="2";
                setselected.setText("2");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "3"; the tap sound depends on the same preference check.
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="3";
                setselected.setText("3");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "4" in the same way.
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="4";
                setselected.setText("4");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "5" in the same way.
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="5";
                setselected.setText("5");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "6" in the same way.
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="6";
                setselected.setText("6");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "7" in the same way.
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="7";
                setselected.setText("7");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "8" in the same way.
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="8";
                setselected.setText("8");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "9" in the same way.
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="9";
                setselected.setText("9");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });


        // Selects "0"; since number holds a string, "0" is a valid choice and passes the null
        // check.
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number="0";
                setselected.setText("0");
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });





        // finish only schedules the close, so the rest of this handler still runs and the tap
        // sound can still start.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", false);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops later status changes from calling finish on an activity that is
        // already destroyed and releases the listener's reference to it.
        statusref.removeEventListener(statuslistener);
    }
}
