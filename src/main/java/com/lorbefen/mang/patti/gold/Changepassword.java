/*
 * Lets a signed-in user change their Firebase Authentication password. Tapping enter shows a
 * progress dialog and checks both fields locally. It then reauthenticates with the email from the
 * User passed in the intent plus the old password, and only if that succeeds does it set the new
 * password. A failed check, a failed reauthentication and a failed update each dismiss the dialog,
 * and only success closes the screen.
 */
package com.lorbefen.mang.patti.gold;

import android.app.ProgressDialog;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lorbefen.mang.patti.gold.Models.User;

public class Changepassword extends AppCompatActivity {

    /**
     * Replaced in onCreate by the User sent under the "userobj" extra; its email is the account
     * the old password is checked against.
     */
    User obj = new User();
    ImageView back;
    ImageView enter;
    EditText oldpassword;
    EditText newpassword;
    ProgressDialog pd;
    /**
     * Fetched again on each enter tap and kept in a field so the nested completion listeners can
     * call updatePassword on it.
     */
    FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_changepassword);
        obj = (User) getIntent().getSerializableExtra("userobj");
        back = (ImageView) findViewById(R.id.cbackbtn);
        enter = (ImageView) findViewById(R.id.enter);
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        newpassword = findViewById(R.id.newpassword);
        // Not cancelable, so the user cannot dismiss it while a Firebase task is pending; every
        // branch of the enter handler has to dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("Registering....");
        pd.setCancelable(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before validation, so every failing check below must dismiss it again.
                pd.show();
                user = FirebaseAuth.getInstance().getCurrentUser();
                // The trimmed copies are used only for the emptiness checks. The length checks and
                // the Firebase calls read the field text as typed, so surrounding spaces count
                // toward the 8 characters and are sent as part of the password.
                String oldpass = oldpassword.getText().toString().trim();
                String newpass = newpassword.getText().toString().trim();
                if (TextUtils.isEmpty(oldpass)) {
                    Toast.makeText(getApplicationContext(), "Enter Old Password!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else if (TextUtils.isEmpty(newpass)) {
                    Toast.makeText(getApplicationContext(), "Enter New Password!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else if (oldpassword.getText().length() < 8) {
                    Toast.makeText(getApplicationContext(), "Password too short, enter minimum 8 characters!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else if (newpassword.getText().length() < 8) {
                    Toast.makeText(getApplicationContext(), "Password too short, enter minimum 8 characters!", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else {
                    AuthCredential credential = EmailAuthProvider
                            .getCredential(obj.getEmail(), oldpassword.getText().toString());
                    // Prompt the user to re-provide their sign-in credentials
                    user.reauthenticate(credential)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        // Runs only after reauthentication succeeds; Firebase can
                                        // refuse a password change when the sign-in is not recent,
                                        // and reauthenticating first also confirms the old
                                        // password.
                                        user.updatePassword(newpassword.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Toast.makeText(getApplicationContext(), "Successfully Changed Password!", Toast.LENGTH_SHORT).show();
                                                    pd.dismiss();
                                                    // Closes the screen only on success; on failure the
                                                    // user stays here with the fields still filled in to
                                                    // try again.
                                                    finish();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Failed Changed Password!", Toast.LENGTH_SHORT).show();
                                                    pd.dismiss();

                                                }

                                            }
                                        });
                                    } else {
                                        // Any reauthentication failure, including a wrong old
                                        // password, ends here, and updatePassword is never called.
                                        Toast.makeText(getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                                        pd.dismiss();
                                    }
                                }
                            });

                }
            }
        });
    }
}
