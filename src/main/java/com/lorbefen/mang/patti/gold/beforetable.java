/*
 * Presents five table choices: four open Table with a "tablecount" extra of 2, 5, 10 or 20, and
 * the cricket choice opens Table3 with no extras. Each click starts the next screen, finishes this
 * one, then plays the shared click sound if the "SWITCH" flag in the "SoundStatus" preferences is
 * true, which is the default. The handlers differ only in target and extra value, so a new table
 * needs its own copy of this sequence.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class beforetable extends AppCompatActivity {
    ImageView two, five, ten, twenty, crickettable;

    Boolean SwitchState;
    MediaPlayer buttonclickedaudio;
    SharedPreferences.Editor editor;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_beforetable);
        two = findViewById(R.id.twotable);
        five = findViewById(R.id.fivetable);
        ten = findViewById(R.id.tentable);
        twenty = findViewById(R.id.twentytable);
        crickettable = findViewById(R.id.crickettable);

        // One MediaPlayer is shared by all five handlers; it plays on the music stream, so the
        // media volume controls it.
        buttonclickedaudio = MediaPlayer.create(this,R.raw.forallbutton);
        buttonclickedaudio.setAudioStreamType(AudioManager.STREAM_MUSIC);
        crickettable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Table3 needs no extras because it takes the uid from FirebaseAuth and loads
                // everything else itself.
                Intent intent = new Intent(beforetable.this, Table3.class);
                startActivity(intent);
                // finish() takes this menu off the back stack so leaving the table skips it; the
                // rest of the handler still runs, which is why the sound plays afterwards.
                finish();
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                // Read fresh on each click so changes made on other screens take effect; a missing
                // key counts as on.
                SwitchState = settings.getBoolean("SWITCH", true);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(beforetable.this, Table.class);
                // This value is the only thing that sets this table apart from the other three
                // Table buttons.
                intent.putExtra("tablecount", 2);
                startActivity(intent);
                finish();
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", true);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(beforetable.this, Table.class);
                intent.putExtra("tablecount", 5);
                startActivity(intent);
                finish();
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", true);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }
            }
        });
        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(beforetable.this, Table.class);
                intent.putExtra("tablecount", 10);
                startActivity(intent);
                finish();
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", true);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }
            }
        });
        twenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(beforetable.this, Table.class);
                intent.putExtra("tablecount", 20);
                startActivity(intent);
                finish();
                settings = getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
                editor = settings.edit();
                SwitchState = settings.getBoolean("SWITCH", true);
                if (SwitchState) {
                    buttonclickedaudio.start();
                }
            }
        });
    }
}
