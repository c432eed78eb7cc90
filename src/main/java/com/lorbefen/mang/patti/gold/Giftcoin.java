/*
 * Transfers coins from the user passed in the intent to another player identified by the id typed
 * in. After local checks it looks up the typed id under usernameinformation to get a uid, then
 * reads that player's record from GameUsers. If the check flag is still 1, it adjusts both
 * players' coins through Coins.add and writes a coinshistory entry. Both reads are single-value
 * listeners, so each tap starts one lookup chain. The sender balance used in every comparison
 * comes from the intent's User, not from the database.
 */
package com.lorbefen.mang.patti.gold;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorbefen.mang.patti.gold.Models.User;

public class Giftcoin extends AppCompatActivity {

    User obj = new User();
    /**
     * Filled from the GameUsers read; only its username is used, for the history entry.
     */
    User receiver;
    ImageView back;
    ImageView enter;
    EditText recieverid;
    EditText coinquantity;
    DatabaseReference usernamesref;
    DatabaseReference usersref;
    /**
     * Pushed once in onCreate, so the key exists before any transfer, and one screen instance
     * writes its history entry under that single key.
     */
    DatabaseReference historyref;
    String gotrecid;
    /**
     * Sender uid from the "uid" extra; the coins node under it is the one debited.
     */
    String senderid;
    double sendernewcoins;
    double recievernewcoins;
    /**
     * Set to 1 in onCreate and incremented after a transfer, so a later lookup answer sees 2 and
     * does nothing.
     */
    int check = 0;
    ProgressDialog pd;
    historyuser entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_giftcoin);
        Firebase.setAndroidContext(getApplicationContext());
        usernamesref = FirebaseDatabase.getInstance().getReference("usernameinformation");
        usersref = FirebaseDatabase.getInstance().getReference("GameUsers");
        historyref = FirebaseDatabase.getInstance().getReference("coinshistory").push();

        coinquantity = (EditText) findViewById(R.id.coinquantity);
        recieverid = (EditText) findViewById(R.id.reciverid);
        enter = (ImageView) findViewById(R.id.enter);
        back = (ImageView) findViewById(R.id.giftbackbtn);
        obj = (User) getIntent().getSerializableExtra("userobj");
        senderid = getIntent().getStringExtra("uid");
        gotrecid = null;
        sendernewcoins = 0;
        recievernewcoins = 0;
        check = 1;
        pd = new ProgressDialog(this);
        pd.setMessage("Sending....");
        pd.setCancelable(false);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recieverid.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Id First!", Toast.LENGTH_SHORT).show();
                } else if (coinquantity.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Coins First!", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(coinquantity.getText().toString().trim()) < 10) {
                    Toast.makeText(getApplicationContext(), "Enter Minimum 10 Coins!", Toast.LENGTH_SHORT).show();
                } else if (usernamesref == null || usersref == null) {
                } else {
                    pd.show();
                    // The typed id is a key under usernameinformation, and its uid child maps it
                    // to the player's key in GameUsers.
                    usernamesref.child(recieverid.getText().toString().trim()).child("uid").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            gotrecid = dataSnapshot.getValue(String.class);
                            // A missing id and a low balance show the same message; for example, a
                            // balance of 50 with 60 typed ends here.
                            if (gotrecid == null || obj.getcoins() < Double.parseDouble(coinquantity.getText().toString().trim())) {
                                Toast.makeText(getApplicationContext(), "Do Not Have Enough Coins!", Toast.LENGTH_SHORT).show();
                                pd.dismiss();
                            } else {
                                usersref.child(gotrecid).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // The amount is parsed again from the field at this point,
                                        // so the transfer uses whatever the field holds when this
                                        // read returns.
                                        receiver = dataSnapshot.getValue(User.class);
                                        // check lets only the first answer make the transfer, however often Enter was tapped
                                        if (check == 1 && obj.getcoins() >= Double.parseDouble(coinquantity.getText().toString().trim())) {
                                            // The receiver gets the amount and the sender its
                                            // negation through the same helper; sending 25 passes
                                            // 25 to the receiver's coins node and -25 to the
                                            // sender's.
                                            Coins.add(usersref.child(gotrecid).child("coins"), Double.parseDouble(coinquantity.getText().toString().trim()));
                                            Coins.add(usersref.child(senderid).child("coins"), -Double.parseDouble(coinquantity.getText().toString().trim()));
                                            entry = new historyuser();
                                            entry.setCoin(coinquantity.getText().toString().trim());
                                            entry.setRecievername(receiver.getUsername());
                                            entry.setSendername(obj.getUsername());
                                            // The entry stores its own key as its id, which
                                            // Coinhistory uses to delete it when pruning.
                                            entry.setId(historyref.getKey());
                                            historyref.setValue(entry);
                                            pd.dismiss();
                                            finish();
                                            finish();
                                            check++;
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // Only dismisses the dialog; no message is shown if the
                                        // read is cancelled.
                                        pd.dismiss();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            pd.dismiss();
                        }
                    });


                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
