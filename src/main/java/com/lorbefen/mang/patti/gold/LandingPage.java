/*
 * Signs the user in to Firebase Authentication, either by email and password or through a Facebook
 * login, and opens the beforetable activity once a user is signed in. onCreate first checks for a
 * user who is already signed in and, if there is one, moves straight on and finishes. Otherwise it
 * wires the enter image to email/password sign-in, the signup image to SignUp, and the Facebook
 * LoginButton to a callback that passes the access token to handleFacebookAccessToken. The
 * Facebook login result arrives through onActivityResult, which must forward it to
 * mCallbackManager for that callback to fire. Both sign-in paths share one non-cancelable progress
 * dialog.
 */
package com.lorbefen.mang.patti.gold;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.lorbefen.mang.patti.gold.Models.User;

public class LandingPage extends AppCompatActivity {
    User objobj;
    /**
     * Shown at the start of a sign-in attempt and dismissed in each completion branch of both the
     * email path and the Facebook credential path.
     */
    ProgressDialog pd;
    ImageView enter;
    EditText inputEmail,inputPassword;
    /**
     * Serves the signed-in check and the email/password path; mAuth below also comes from
     * FirebaseAuth.getInstance() and serves the Facebook path.
     */
    private FirebaseAuth auth;
    ImageView signup;
    FirebaseUser user;
    private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener authListener;
    private static final String TAG = "FacebookLogin";
    private DatabaseReference ref;
    /**
     * Created in onCreate and fed by onActivityResult; it routes the Facebook login activity's
     * result to the callback registered on the login button.
     */
    private CallbackManager mCallbackManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The SDK is initialized before setContentView inflates the layout that holds the Facebook
        // LoginButton widget.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_landing_page);
        signup= findViewById(R.id.tSignup);
        pd = new ProgressDialog(this);
        pd.setMessage("Authenticating...");
        // Non-cancelable, so the user cannot close it while a sign-in task is still pending.
        pd.setCancelable(false);
        enter=(ImageView)findViewById(R.id.bEnter);
        inputEmail= (EditText) findViewById(R.id.eUserid);
        inputPassword= (EditText) findViewById(R.id.ePassword);
        auth = FirebaseAuth.getInstance();
        // A persisted Firebase session skips the form, and the user goes straight to beforetable.
        // The rest of onCreate still runs because there is no return here.
        if (auth.getCurrentUser() != null) {
            user=auth.getCurrentUser();
                Intent i=new Intent(LandingPage.this,beforetable.class);
                startActivity(i);
                finish();
                pd.dismiss();

        }
        auth = FirebaseAuth.getInstance();
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so each early return below must dismiss
                // it again.
                pd.show();
                final String email = inputEmail.getText().toString();
                final String password = inputPassword.getText().toString();

                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    return;
                }

                //authenticate user


                auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LandingPage.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (!task.isSuccessful()) {

                                    // On failure the message depends only on the length of the
                                    // entered password, whatever the actual cause. For example, a
                                    // 6-character password shows the minimum-length hint and a
                                    // 10-character one shows "Login Failed".
                                    if (password.length() < 8) {
                                        pd.dismiss();
                                        Toast.makeText(LandingPage.this, "minimum 8 chracters", Toast.LENGTH_LONG).show();
                                    } else {
                                        pd.dismiss();
                                        Toast.makeText(LandingPage.this, "Login Failed", Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    pd.dismiss();
                                    Intent intent = new Intent(LandingPage.this, beforetable.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });

            }
        });



        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(getApplicationContext(),SignUp.class);
                startActivity(i);
                // Finishing here means that pressing back from SignUp does not return to this
                // screen.
                finish();
            }
        });

        mAuth = FirebaseAuth.getInstance();

        mCallbackManager = CallbackManager.Factory.create();
        LoginButton loginButton = (LoginButton) findViewById(R.id.button_facebook_login);
        // Only the email and public_profile read permissions are requested.
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult> () {
            Bundle bFacebookData;
            @Override
            public void onSuccess(LoginResult loginResult) {
               // The credential exchange is asynchronous, so the dialog shown right after it
               // starts is still up when that exchange's listener dismisses it.
               handleFacebookAccessToken(loginResult.getAccessToken());
               pd.show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(),"cancel ",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the Facebook callback registered in onCreate never receives the
        // login result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleFacebookAccessToken(AccessToken token) {

        // Turns the Facebook access token into a Firebase credential, so the Facebook account
        // signs in through FirebaseAuth like the email path.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success this opens the same next screen as the email path and
                        // finishes. The toast uses the application context, so it can still appear
                        // after finish.
                        if (task.isSuccessful()) {
                            startActivity(new Intent(LandingPage.this,beforetable.class));
                            pd.dismiss();
                            finish();
                            // Sign in success
                            Toast.makeText(getApplicationContext(),"Authentication Successful!.",Toast.LENGTH_SHORT).show();
                        } else {
                            // If sign in fails, display a message to the user.
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(),"Authentication failed!",Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

}
