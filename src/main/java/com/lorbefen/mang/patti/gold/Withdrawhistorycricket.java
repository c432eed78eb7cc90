/*
 * Shows two lists for the player. Referral amounts come from "referhistory" under a key derived
 * from the profile's username and are shown last child first. Cricket bid history comes from
 * "adminbidingshistorycricket" under the signed-in uid. The profile must arrive as the "userobj"
 * extra, because onCreate builds the referral path from it straight away. A sound switch stores
 * its state in the "SoundStatus" preferences under "SWITCH", the same key beforetable reads, and
 * the back button plays a tap only when it is on.
 */
package com.lorbefen.mang.patti.gold;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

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

public class Withdrawhistorycricket extends AppCompatActivity {
    DatabaseReference database,referref;
    ImageView back;
    private RecyclerView rcView,rcViewr;
    private RecyclerView.Adapter adapter,adapterr;
    private RecyclerView.LayoutManager loManager;
    private List<Person> bids;
    private List<String> sendermannew,referrals;
    User obj;
    Boolean SwitchState;
    MediaPlayer buttonclickedaudio;
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    SwitchCompat switchState;
    ValueEventListener referlistener, bidlistener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_withdrawhistorycric);
        rcView=findViewById(R.id.rcdraw);
        rcViewr=findViewById(R.id.rcdrawrefer);
        settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
        editor = settings.edit();
        switchState = (SwitchCompat) findViewById(R.id.SWITCH);
        // A missing key counts as true, so sound starts enabled until the player turns it off.
        if (settings.getBoolean("SWITCH", true)) {
            switchState.setChecked(true);
        } else {
            switchState.setChecked(false);
        }
        buttonclickedaudio = MediaPlayer.create(this,R.raw.tap);
        buttonclickedaudio.setAudioStreamType(AudioManager.STREAM_MUSIC);
        switchState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchEvent();
            }
        });
        bids= new ArrayList<>();
        sendermannew= new ArrayList<>();
        referrals= new ArrayList<>();
        //getting referal history
        back=findViewById(R.id.withdrawbackbtn);
        // Sent by Table3 as "userobj"; the next lines call getUsername on it, so the extra must be
        // present.
        obj=(User)getIntent().getSerializableExtra("userobj");
        DecimalFormat df = new DecimalFormat("#####.#");
        // The username is parsed as a number and reformatted before use as a key, so "0301"
        // becomes "301"; a username that is not a number throws NumberFormatException here.
        referref=FirebaseDatabase.getInstance().getReference().child("referhistory").child(df.format(Double.parseDouble(obj.getUsername())));
        referlistener = referref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                referrals.clear();
                // Children arrive in key order, and each value is read as a String amount.
                for(DataSnapshot snap:dataSnapshot.getChildren())
                {
                    String amount=snap.getValue(String.class);
                    referrals.add(amount);
                }
                List<String> reverse=new ArrayList<>();
                // Copies the list backwards, so children with keys a, b, c appear as c, b, a.
                for(int i=referrals.size()-1;i>=0;i--)
                {
                    String text=referrals.get(i);
                    reverse.add(text);
                }

            adapterr=new RecyclerAdapterrefer(reverse);
            loManager=new LinearLayoutManager(getApplicationContext());
            rcViewr.setLayoutManager(loManager);
            rcViewr.setHasFixedSize(true);
            adapterr.notifyDataSetChanged();
            rcViewr.setAdapter(adapterr);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        //getting bidding history; only the newest 200 entries are kept


        database = FirebaseDatabase.getInstance().getReference("adminbidingshistorycricket").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        // bids and mykeys are filled in the same loop, so index i in one matches index i in
        // the other.
        bidlistener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                bids.clear();
                final List<String> mykeys;
                mykeys=new ArrayList<>();
                for(final DataSnapshot sender: dataSnapshot.getChildren())
                {
                    Person obj= sender.getValue(Person.class);
                    bids.add(obj);
                    mykeys.add(sender.getKey());

                }
                int count=0;
                List<Person> finallist=new ArrayList<>();

                // Walks from the last child to the first, keeping the first 200 it visits and
                // deleting every earlier child by its key. With 205 children, indices 204 down to
                // 5 are shown and 4 down to 0 are removed. Each removal fires this listener again,
                // and once 200 remain nothing more is deleted.
                for(int i=bids.size()-1;i>=0;i--)
                {
                    Person obj2=bids.get(i);
                    if(count<200)
                    {
                        finallist.add(obj2);
                    }
                    else
                    {
                        database.child(mykeys.get(i)).removeValue();
                    }
                    count++;
                }


                // finallist is already in reverse key order, so the last child is shown at the
                // top.
                adapter=new RecyclerAdaptercric(finallist);
                loManager=new LinearLayoutManager(getApplicationContext());
                rcView.setLayoutManager(loManager);
                rcView.setHasFixedSize(true);
                adapter.notifyDataSetChanged();
                rcView.setAdapter(adapter);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Re-reads the preference at click time so a toggle made on this screen applies at
                // once; finish() only schedules the close, so the sound still starts.
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", true);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }
            }
        });
    }
    /**
     * Runs from the click listener after the switch has already flipped, so isChecked holds the
     * new state; commit writes it synchronously before the toast appears.
     */
    public void SwitchEvent() {
        if (switchState.isChecked()) {
            editor.putBoolean("SWITCH", true);
            editor.commit();
            switchState.setChecked(true);
            Toast.makeText(getApplicationContext(), "Sound Enabled", Toast.LENGTH_SHORT).show();
        } else if (!switchState.isChecked()) {
            editor.putBoolean("SWITCH", false);
            editor.commit();
            switchState.setChecked(false);
            Toast.makeText(getApplicationContext(), "Sound Disabled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        referref.removeEventListener(referlistener);
        // Detaching both listeners stops the referral and bid updates along with the trimming
        // deletes they trigger.
        database.removeEventListener(bidlistener);
    }
}
