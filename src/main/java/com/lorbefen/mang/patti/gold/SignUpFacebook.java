/*
 * Completes registration for a user who is already signed in with FirebaseAuth when the screen
 * opens. Name, email and photo come from the current user, and the form adds a second name,
 * country code, mobile number and an optional referral code. As in the email sign-up screen, a
 * GameUsers listener keeps userids current and an unused name from 1000000 to 1001099 is picked.
 * The record is written under GameUsers/uid, followed by the name-to-uid link and any referral. A
 * notice mail is then sent, and beforetable opens either way. No account is created here, and
 * country and date of birth are stored as the text "NULL".
 */
package com.lorbefen.mang.patti.gold;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.firebase.client.Firebase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.lorbefen.mang.patti.gold.Models.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SignUpFacebook extends AppCompatActivity {


    private FirebaseAuth auth;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    private FirebaseDatabase mFirebace;
    private DatabaseReference databaseReference;
    private DatabaseReference userTypeFirebaseDatabase;
    private String userId;
    FirebaseUser currentUser;
    private static final String TAG = "SignUpActivity";
    private EditText referid;
    private EditText countrycode;
    private EditText mobilenumber;
    private EditText sename;
    String name1;
    ProgressDialog pd;
    ImageButton signUp_btn;
    private DatabaseReference usernameinforef;
    private DatabaseReference usersref;
    ValueEventListener useridslistener;
    List<Double> userids;
    double username ;

    FirebaseStorage storage = FirebaseStorage.getInstance();
    StorageReference storageRef = storage.getReferenceFromUrl("gs://your-project-id.appspot.com/");
    Uri filePath;
    static String photoUrl = "";
    String  country;
    int PICK_IMAGE_REQUEST = 111;
    private FirebaseAuth.AuthStateListener mAuthListener;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen without a title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up_facebook);
        Firebase.setAndroidContext(this);

        signUp_btn = (ImageButton)findViewById(R.id.signUp_btn);

        userids = new ArrayList<>();


        mobilenumber = (EditText) findViewById(R.id.Semobileedit);
        countrycode = (EditText) findViewById(R.id.Semobileedit1);
        sename = (EditText)findViewById(R.id.Senameedit);

        auth =FirebaseAuth.getInstance();

        referid = (EditText) findViewById(R.id.Serefer);


        // Read once when the screen opens; simpleSignUp uses it without a null check, so it relies
        // on a user being signed in at that moment.
        currentUser=auth.getCurrentUser();

        // Firebase instance
        mFirebaseInstance = FirebaseDatabase.getInstance();
        //  Firebase reference to present 'GameUsers' tree nodes
        mFirebaseDatabase = mFirebaseInstance.getReference("GameUsers");
        databaseReference = FirebaseDatabase.getInstance().getReference();

        //  Firebase reference to present 'type' tree nodes
        userTypeFirebaseDatabase = mFirebaseInstance.getReference("type");

        usersref = FirebaseDatabase.getInstance().getReference("GameUsers");

        // Replaces the root reference assigned above, so referral codes are written under refer.
        databaseReference = FirebaseDatabase.getInstance().getReference("refer");

        usernameinforef = FirebaseDatabase.getInstance().getReference("usernameinformation");

        // Rebuilds userids from every GameUsers child on each change; each username must parse as
        // a number, or Double.parseDouble throws here.
        useridslistener = usersref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                userids.clear();
                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                    User aUserInfo = snapshot.getValue(User.class);
                    double uuid = Double.parseDouble(aUserInfo.getUsername());
                    userids.add(uuid);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                    if(user.getDisplayName()!=null){
                        startActivity(new Intent(getApplicationContext(),Table.class));
                    }
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };

        signUp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 simpleSignUp();

            }
        });

    }
    /**
     * Runs straight through to the mail with no auth call in between; the writes are started in
     * order but none of them is awaited.
     */
    public void simpleSignUp(){
        name1=currentUser.getDisplayName();
        // Stored untrimmed, although the check below trims it.
        String secondname =sename.getText().toString();
        String email=currentUser.getEmail();
        country="NULL";
        pd = new ProgressDialog(this);
        pd.setMessage("Registering....");
        pd.setCancelable(false);
        pd.show();

        if (TextUtils.isEmpty(sename.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Enter Name!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        if (TextUtils.isEmpty(mobilenumber.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Enter mobile number!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }
        if (TextUtils.isEmpty(countrycode.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Enter country code!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }
        // Taken from the current sign-in the first time and reused afterwards on this instance.
        if (TextUtils.isEmpty(userId)) {
            userId = auth.getCurrentUser().getUid();
        }

        // Pick a random user name that no other user has yet
        if(!(userids.isEmpty()))
        {
            boolean con=true;
            // Tries each of the 1100 names once, from a random one on
            Random random = new Random();
            int first = random.nextInt(1100);
            for(int k=0;k<1100;k++){
                // Worked example: first = 1099 gives 1001099 at k = 0 and 1000000 at k = 1, so
                // every name in the range is tried once before giving up.
                int m = (first + k) % 1100 + 1000000;
                con=false;
                for(int i =0;i<userids.size();i++)
                {
                    if(userids.get(i) == m)
                    {
                        con=true;
                        break;
                    }
                }
                if(con==false)
                {
                    username= m;
                    break;
                }



            }
            // Every name in the range is taken; nothing is written and the user stays on this
            // screen.
            if(con)
            {
                Toast.makeText(getApplicationContext(), "No Username Available!", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                return;
            }


        }
        else
        {
            // With an empty list (no users, or the snapshot not yet loaded), the name is picked
            // without a collision check.
            Random random = new Random();
            int m1 = random.nextInt(1100) + 1000000;
            username=m1;
        }
        // String.valueOf turns a missing photo Uri into the text "null"; the phone joins code and
        // number with no separator.
        User users = new User(email,String.valueOf(currentUser.getPhotoUrl()),country,name1,secondname,String.valueOf(username),
                "NULL",countrycode.getText().toString().trim()+mobilenumber.getText().toString().trim(),0);

        DecimalFormat mFormat = new DecimalFormat("###.#");
        mFirebaseDatabase.child(userId).setValue(users);
        usernameinforef.child(mFormat.format(username)).child("uid").setValue(userId);

        if(!TextUtils.isEmpty(referid.getText().toString()))
        {
            databaseReference.child(mFormat.format(username)).setValue(referid.getText().toString());
        }


        // The body lists name, phone, user name and email on separate lines with no labels; both
        // callbacks dismiss the dialog and open beforetable.
        BackgroundMail.newBuilder(this)
                .withUsername("signup-mailer@mail.example")
                .withPassword("YOUR_MAIL_PASSWORD")
                .withMailto("admin@mail.example")
                .withType("text/plain")
                .withSubject("Mang Patti Gold User " + name1)
                .withBody(name1 +"\n" + countrycode.getText().toString().trim()+mobilenumber.getText().toString().trim() +"\n"+  String.valueOf(username) +"\n"+ email)
                .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                    @Override
                    public void onSuccess(){
                        pd.dismiss();
                        startActivity(new Intent(SignUpFacebook.this, beforetable.class));
                        finish();

                    }
                })
                .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                    @Override
                    public void onFail() {
                        pd.dismiss();
                        startActivity(new Intent(SignUpFacebook.this, beforetable.class));
                        finish();
                    }
                })
                .send();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads to LandingPage and closes this screen.
        startActivity(new Intent(getApplicationContext(), LandingPage.class));
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the GameUsers listener so userids stops updating once the screen is destroyed.
        usersref.removeEventListener(useridslistener);
    }
}
