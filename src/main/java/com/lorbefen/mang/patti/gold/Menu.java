/*
 * Shows a menu of six entries, which open the profile, coin history, gift coin, draw history and
 * change-password screens, plus a switch that stores a sound on/off flag. The User received in the
 * "userobj" extra is forwarded to most of the screens it opens, and the "uid" extra is passed on
 * to Giftcoin. The sound flag is kept in the private SharedPreferences file "SoundStatus" under
 * the key "SWITCH"; it is read when the screen is created and written each time the switch is
 * tapped.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorbefen.mang.patti.gold.Models.User;

public class Menu extends AppCompatActivity {
ImageView back;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    SwitchCompat switchState;
    /**
     * Replaced in onCreate by the "userobj" extra, which is null if the caller supplied none. It
     * is only forwarded here, never read.
     */
    User obj=new User();
    /**
     * The order of this array defines the positions handled in onItemClick.
     */
    String [] menuitems ={"Dashboard","My Profile","Coin History","Gift Coin","Draw History","Change Password"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
        obj=(User)getIntent().getSerializableExtra("userobj");

        back=(ImageView)findViewById(R.id.mbackbtn);

        settings=getApplicationContext().getSharedPreferences("SoundStatus", MODE_PRIVATE);
        editor=settings.edit();
        switchState=(SwitchCompat)findViewById(R.id.SWITCH);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing key defaults to true, so sound starts enabled on first launch.
        if(settings.getBoolean("SWITCH",true)){
            switchState.setChecked(true);
        }
        else{
            switchState.setChecked(false);
        }
        // This uses a click listener rather than a checked-change listener, so only user taps
        // write the preference and the setChecked calls above do not.
        switchState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchEvent();
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String> (this, R.layout.activity_listview, menuitems);

        ListView listView = (ListView) findViewById(R.id.mobile_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Positions must match the order of menuitems: 0 Dashboard, 1 My Profile, 2 Coin
                // History, 3 Gift Coin, 4 Draw History, 5 Change Password.
                if (i == 0){
                    // Dashboard just closes the menu and returns to the screen that opened it.
                    finish();
                }
                else if (i == 1){
                    Intent i1= new Intent(getApplicationContext(),Myprofile.class);
                    i1.putExtra("userobj", obj);
                    startActivity(i1);

                }

                else if (i == 2){
                    Intent i1= new Intent(getApplicationContext(),Coinhistory.class);
                    i1.putExtra("userobj",obj);
                    startActivity(i1);


                }

                else if (i == 3){
                    Intent i1= new Intent(getApplicationContext(),Giftcoin.class);
                    i1.putExtra("userobj", obj);
                    i1.putExtra("uid",getIntent().getStringExtra("uid"));
                    startActivity(i1);

                }

                else if (i == 4){
                    // This entry starts its screen with no extras, unlike the other entries.
                    Intent i1= new Intent(getApplicationContext(),Withdrawhistory.class);
                    startActivity(i1);
                }

                else if (i == 5){
                    Intent i1= new Intent(getApplicationContext(),Changepassword.class);
                    i1.putExtra("userobj", obj);
                    startActivity(i1);
                }
            }
        });
    }

    /**
     * Runs after the tap has already toggled the switch, so isChecked gives the new state. The
     * state is written synchronously with commit and confirmed by a toast, and setChecked
     * re-applies the value the switch already shows.
     */
    public void SwitchEvent() {

        if (this.switchState.isChecked()) {
            this.editor.putBoolean("SWITCH", true);
            this.editor.commit();
            this.switchState.setChecked(true);
            Toast.makeText(this.getApplicationContext(), "Sound Enabled", Toast.LENGTH_SHORT).show();
        } else if (!this.switchState.isChecked()) {
            this.editor.putBoolean("SWITCH", false);
            this.editor.commit();
            this.switchState.setChecked(false);
            Toast.makeText(this.getApplicationContext(), "Sound Disabled", Toast.LENGTH_SHORT).show();
        }

    }
}
