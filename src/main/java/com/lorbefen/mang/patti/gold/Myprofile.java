/*
 * Displays the profile of the User passed in the "userobj" extra. Each text view gets one labelled
 * field from that object, and Picasso loads the profile picture from the stored image URI and
 * crops it to a circle, with a progress bar showing until the image arrives. The caller must
 * supply the extra; without it, the first getter call throws a NullPointerException.
 */
package com.lorbefen.mang.patti.gold;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorbefen.mang.patti.gold.Models.User;

public class Myprofile extends AppCompatActivity {
    ImageView back;
    ImageView dp;
    ProgressBar dpload;
    TextView nametxt,usernametxt,countrytxt,mobilenumbertxt,coinstxt,emailtxt,dob;
    User obj=new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myprofile);
        obj=(User)getIntent().getSerializableExtra("userobj");
        back=(ImageView)findViewById(R.id.myprofilebackbtn);
        dp=(ImageView)findViewById(R.id.profiledp);
        dpload=(ProgressBar)findViewById(R.id.loadingdp);

        nametxt=(TextView)findViewById(R.id.nametext);
        usernametxt=(TextView)findViewById(R.id.usernametext);
        countrytxt=(TextView)findViewById(R.id.countrytxt);
        mobilenumbertxt=(TextView)findViewById(R.id.mobiletxt);
        coinstxt=(TextView)findViewById(R.id.coinstext);
        emailtxt=(TextView)findViewById(R.id.emailtext);
        dob=(TextView)findViewById(R.id.dobtext);

        // Values are concatenated as they are, so a field that is null appears as the text "null".
        nametxt.setText("Name : "+ obj.getFirstname() + " "+ obj.getSecondname());
        usernametxt.setText("Username : "+ obj.getUsername());
        countrytxt.setText("Country : "+ obj.getCountry());
        mobilenumbertxt.setText("MobileNumber : "+ obj.getMobnumber());
        coinstxt.setText("Total Coins : "+ String.valueOf(obj.getcoins()));
        emailtxt.setText("Email ID : "+ obj.getEmail());
        dob.setText("Date Of Birth : "+ obj.getDOB());




        // The image is resized to 500x500 and center-cropped before CircleTransform runs, so the
        // circle is cut from a square bitmap.
        Picasso.with(this).load(obj.getImageuri()).transform(new CircleTransform()).
                resize(500,500).centerCrop().into(dp, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
               dpload.setVisibility(View.GONE);
            }

            // On failure the progress bar stays visible and the ImageView keeps its current
            // content.
            @Override
            public void onError() {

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
