/*
 * Registers a new user by email and password. The form is checked field by field, and the account
 * can only be created once a chosen photo has been uploaded to Firebase Storage and its download
 * link stored in photoUrl. While the screen is open, a listener on the GameUsers node keeps
 * userids filled with every stored numeric user name, and sign-up uses that list to pick an unused
 * name from 1000000 to 1001099. After the account exists, the record goes under GameUsers/uid, the
 * name-to-uid link under usernameinformation and any referral code under refer. A notice mail is
 * then sent, and the screen moves on to beforetable whether the mail succeeds or fails.
 */
package com.lorbefen.mang.patti.gold;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.firebase.client.Firebase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lorbefen.mang.patti.gold.Models.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SignUp extends AppCompatActivity {


    private FirebaseAuth auth;

    private static final int RC_SIGN_IN = 0;
    ImageButton signUp_btn;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    private FirebaseDatabase mFirebace;
    private DatabaseReference databaseReference;
    private DatabaseReference userTypeFirebaseDatabase;
    private String userId;

    GoogleSignInAccount account;
    private FirebaseAuth.AuthStateListener mAuthListener;

    private static final String TAG = "SignUpActivity";
    private EditText email;
    private EditText firstname;
    private EditText secondname;
    private EditText password;
    private EditText password2;
    private EditText referid;
    private EditText DOB;
    private EditText countrycode;
    private EditText mobilenumber;
    private EditText countryname;
    String name1;
    ProgressDialog pd;
    boolean isUser;

    String  bDesc, bName, bShopLoc, bShopName, bMobileNum;
    private String barberUid;
    private DatabaseReference usernameinforef;
    TextView barberShopLoc;
    private DatabaseReference usersref;
    ValueEventListener useridslistener;
    /**
     * Numeric user names of everyone under GameUsers, rebuilt by useridslistener and read in the
     * account-creation callback to avoid picking a taken name; it stays empty until the first
     * snapshot arrives.
     */
    List<Double> userids;
    /**
     * Chosen user name held as a double; DecimalFormat "###.#" turns it into key text with no
     * fraction, e.g. 1000123.0 becomes "1000123".
     */
    double username ;

    FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Bucket root under which uploadPhoto stores each picked image.
     */
    StorageReference storageRef = storage.getReferenceFromUrl("gs://your-project-id.appspot.com/");
    ImageButton upload;
    ImageView loadingImg;
    ProgressBar loadinProgressBar;
    Uri filePath;
    /**
     * Static, so the value outlives a single instance; uploadPhoto fills it with the download URL
     * and simpleSignUp refuses to proceed while it is empty.
     */
    static String photoUrl = "";
    String  country;

    /**
     * Request code that onActivityResult matches to tell the gallery chooser's result apart.
     */
    int PICK_IMAGE_REQUEST = 111;

    private Button galleryBtn;
    private Button cameraBtn;
    private Button proceed, signInBack;
    private Button barberSignUp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen without a title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up);
        Firebase.setAndroidContext(this);
        // A new sign-up starts with no photo; a recreated screen keeps the one it uploaded.
        if (savedInstanceState == null) {
            photoUrl = "";
        }

        signUp_btn = (ImageButton) findViewById(R.id.signUp_btn);

        userids = new ArrayList<>();

        upload = (ImageButton) findViewById(R.id.upload_photo);

        email = (EditText) findViewById(R.id.SeEmail);
        password = (EditText) findViewById(R.id.SePassword);
        countryname = (EditText) findViewById(R.id.SeCountry);
        firstname = (EditText) findViewById(R.id.SeFirstname);
        secondname = (EditText) findViewById(R.id.SeLastname);
        referid = (EditText) findViewById(R.id.Serefer);
        DOB = (EditText) findViewById(R.id.SeDob);
        password2 = (EditText) findViewById(R.id.SeConfirmpassword);
        mobilenumber = (EditText) findViewById(R.id.Semobileedit);
        countrycode = (EditText) findViewById(R.id.Semobileedit1);


        auth = FirebaseAuth.getInstance();

        // Firebase instance
        mFirebaseInstance = FirebaseDatabase.getInstance();

        //  Firebase reference to present 'GameUsers' tree nodes
        mFirebaseDatabase = mFirebaseInstance.getReference("GameUsers");
        databaseReference = FirebaseDatabase.getInstance().getReference();

        //  Firebase reference to present 'type' tree nodes
        userTypeFirebaseDatabase = mFirebaseInstance.getReference("type");

        usersref = FirebaseDatabase.getInstance().getReference("GameUsers");

        usernameinforef = FirebaseDatabase.getInstance().getReference("usernameinformation");

        // Replaces the root reference assigned above, so from here on databaseReference points at
        // refer and referral codes are written there.
        databaseReference = FirebaseDatabase.getInstance().getReference("refer");

        // Fires once with the current data and again on every change under GameUsers; the list is
        // cleared first so removed users drop out. Each child's username must parse as a number,
        // or Double.parseDouble throws inside this callback.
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

            // On cancellation the list simply keeps whatever it last held.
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



        // Only opens the picker; the upload itself starts from onActivityResult once an image
        // comes back.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chooseFileFromGallery();
            }
        });


        signUp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpleSignUp();

            }
        });


    }

    /**
     * Checks the form, then asks FirebaseAuth to create the account; all later work runs in the
     * completion callback, which is tied to this activity. The dialog is shown before the checks,
     * so every early return must dismiss it, and only the first failing field's toast appears.
     */
    public void simpleSignUp() {

        name1 = firstname.getText().toString().trim();
        String  mSecondname = secondname.getText().toString().trim();
        String mEmail = email.getText().toString().trim();
        String mPassword = password.getText().toString().trim();
        String mConfirmPass = password2.getText().toString().trim();
        // Stored untrimmed, although the emptiness check further down trims it.
        country=String.valueOf(countryname.getText());

        pd = new ProgressDialog(this);
        pd.setMessage("Registering....");
        pd.setCancelable(false);
        pd.show();



        if (TextUtils.isEmpty(mEmail)) {
            Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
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

        if (TextUtils.isEmpty(mSecondname)) {
            Toast.makeText(getApplicationContext(), "Enter Second Name!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }
        if (TextUtils.isEmpty(name1)) {
            Toast.makeText(getApplicationContext(), "Enter First Name!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        if (TextUtils.isEmpty(DOB.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Enter Date of Birth!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }
        // Counts the trimmed password, so surrounding spaces neither count toward the 8 characters
        // nor reach Firebase.
        if (mPassword.length() < 8) {
            Toast.makeText(getApplicationContext(), "Password too short, enter minimum 8 characters!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        if (TextUtils.isEmpty(countryname.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "Enter Country!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        if (TextUtils.isEmpty(mConfirmPass)) {
            Toast.makeText(getApplicationContext(), "Enter confirm password!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        if (!mConfirmPass.equals(mPassword)) {
            Toast.makeText(getApplicationContext(), "Enter Same password!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }
        // Blocks sign-up until uploadPhoto has received a download URL; while an upload is still
        // running, photoUrl is still empty.
        if (TextUtils.isEmpty(photoUrl)) {
            Toast.makeText(getApplicationContext(), "Select Image!", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            return;
        }

        // On success the new user is also signed in, which is why auth.getCurrentUser() can supply
        // the uid inside the callback.
        auth.createUserWithEmailAndPassword(mEmail, mPassword)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Toast.makeText(SignUp.this, "" + task.isSuccessful(), Toast.LENGTH_SHORT).show();

                        if (!task.isSuccessful()) {
                            Toast.makeText(SignUp.this, "" + task.getException(), Toast.LENGTH_LONG).show();
                            pd.dismiss();

                        } else {

                            // Filled only once per instance, so a later success on the same screen
                            // reuses the first uid.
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
                                    // Worked example: with first = 1098, k = 0 gives 1001098, k =
                                    // 1 gives 1001099 and k = 2 wraps to 1000000, so each of the
                                    // 1100 names is checked exactly once.
                                    int m = (first + k) % 1100 + 1000000;
                                    con=false;
                                    // Linear scan over every known name; the int m is widened to
                                    // double, which is exact for numbers this small.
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
                                // con still true means every name in the range matched; the auth
                                // account already exists at this point, but nothing is written to
                                // the database.
                                if(con)
                                {
                                    Toast.makeText(getApplicationContext(), "No Username Available!", Toast.LENGTH_SHORT).show();
                                    pd.dismiss();
                                    return;
                                }


                            }
                            else
                            {
                                // With an empty list (no users yet, or the first snapshot not yet
                                // loaded), a name is taken without any collision check.
                                Random random = new Random();
                                int m1 = random.nextInt(1100) + 1000000;
                                username=m1;
                            }




                            // The phone is country code and number joined with no separator, e.g.
                            // "91" and "9876543210" give "919876543210"; String.valueOf on the
                            // double gives text such as "1000123.0", which the listener parses
                            // back with Double.parseDouble.
                            User users = new User(mEmail,photoUrl,country,name1,mSecondname,String.valueOf(username),
                                    DOB.getText().toString().trim(),countrycode.getText().toString().trim()+mobilenumber.getText().toString().trim(),0);

                            DecimalFormat mFormat = new DecimalFormat("###.#");
                            // Record keyed by the auth uid; the write is started but not awaited.
                            mFirebaseDatabase.child(userId).setValue(users);

                            // The referral text is stored untrimmed under the formatted user name.
                            if(!TextUtils.isEmpty(referid.getText().toString()))
                            {
                                databaseReference.child(mFormat.format(username)).setValue(referid.getText().toString());
                            }

                            // Reverse index so a user name can be looked up to find its uid.
                            usernameinforef.child(mFormat.format(username)).child("uid").setValue(userId);

                            // The mail goes out without waiting for the three writes above; both
                            // callbacks dismiss the dialog and open beforetable, so navigation
                            // does not depend on mail delivery.
                            BackgroundMail.newBuilder(SignUp.this)
                                    .withUsername("signup-mailer@mail.example")
                                    .withPassword("YOUR_MAIL_PASSWORD")
                                    .withMailto("admin@mail.example")
                                    .withType("text/plain")
                                    .withSubject("Mang Patti Gold User " + name1)
                                    .withBody("Name : " + name1 + "\nMobile number : " + countrycode.getText().toString().trim()+mobilenumber.getText().toString().trim()
                                            +"\nUserName : "  + String.valueOf(username) + "\nEmailID : "+mEmail)
                                    .withOnSuccessCallback(new BackgroundMail.OnSuccessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            pd.dismiss();
                                            startActivity(new Intent(SignUp.this, beforetable.class));
                                            finish();

                                        }
                                    })
                                    .withOnFailCallback(new BackgroundMail.OnFailCallback() {
                                        @Override
                                        public void onFail() {
                                            pd.dismiss();
                                            startActivity(new Intent(SignUp.this, beforetable.class));
                                            finish();
                                        }
                                    })
                                    .send();



                        }
                    }
                });

    }

    /**
     * Uploads the picked file and then separately fetches its download URL into photoUrl. The
     * dialog is created on every call but only shown when filePath is set. If either step fails,
     * photoUrl keeps its previous value.
     */
    public void uploadPhoto(){
        pd = new ProgressDialog(this);
        pd.setMessage("Uploading....");
        pd.setCancelable(false);
        if(filePath != null){
            pd.show();

            UploadTask uploadTask;
            // A random UUID prefix keeps uploads from overwriting one another.
            final StorageReference ref = storageRef.child(UUID.randomUUID().toString() + "image.jpg");
            uploadTask = ref.putFile(filePath);

            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Toast.makeText(getApplicationContext(),"Upload successful", Toast.LENGTH_SHORT).show();

                    // A finished upload alone does not set photoUrl; this second asynchronous call
                    // does, and the dialog stays up until it answers.
                    ref.getDownloadUrl()
                            .addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {

                                        photoUrl = uri.toString();

                                    pd.dismiss();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(getApplicationContext(),"Upload Failed -> " + e, Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(getApplicationContext(),"Upload Failed -> " + e, Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            });
        }
        else{
            Toast.makeText(getApplicationContext(),"Select an image", Toast.LENGTH_SHORT).show();
        }
    }

    private void chooseFileFromGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that carries a Uri is handled; a cancelled pick leaves filePath
        // and photoUrl as they were.
        if(requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null){
            filePath = data.getData();


            try {
                // Decodes the whole image for the button preview; if this throws, the catch runs
                // and no upload starts.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                upload.setImageBitmap(bitmap);

                // The upload starts straight after the preview, so photoUrl fills without another
                // tap.
                uploadPhoto();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Select an image", Toast.LENGTH_SHORT).show();
            }
        }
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
        // Detaches the GameUsers listener so it stops rebuilding userids after the screen is gone.
        usersref.removeEventListener(useridslistener);
    }
}
