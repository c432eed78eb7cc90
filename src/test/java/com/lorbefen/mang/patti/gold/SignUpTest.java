/*
 * Tests email sign-up: the order of its form checks, picking and uploading a photo, and the stored
 * profile with a generated username, a referral and a username index. It also tests back
 * navigation, the case where every username in the range is taken (which stops both email and
 * Facebook sign-up), and completing a Facebook profile. SignUp.photoUrl is static, so tests that
 * depend on it set it first.
 */
package com.lorbefen.mang.patti.gold;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.google.firebase.auth.FirebaseAuth;
import com.lorbefen.mang.patti.gold.Models.User;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up by email, and complete the profile of a Facebook sign-in. */
public class SignUpTest extends AppTestBase {
    /**
     * Fills nine fields with fixed values, varying only the password and its confirmation; the
     * referral field is left for the caller.
     */
    private static void fill(Activity page, String password, String confirm) {
        type(page, R.id.SeEmail, "ali@mail.example");
        type(page, R.id.Semobileedit, "3001234567");
        type(page, R.id.Semobileedit1, "+92");
        type(page, R.id.SeLastname, "Khan");
        type(page, R.id.SeFirstname, "Ali");
        type(page, R.id.SeDob, "01/01/2000");
        type(page, R.id.SePassword, password);
        type(page, R.id.SeCountry, "Pakistan");
        type(page, R.id.SeConfirmpassword, confirm);
    }

    @Test
    public void signUpChecksTheForm() throws Exception {
        // photoUrl is static and can carry over from another test, so it is cleared here to make
        // the image check the last one to fail.
        SignUp.photoUrl = "";
        SignUp page = start(SignUp.class, null);
        // Checks run in order: email, password length, matching confirmation, then image.
        click(page, R.id.signUp_btn);
        assertEquals("Enter email address!", toast());
        fill(page, "pass", "pass");
        click(page, R.id.signUp_btn);
        assertEquals("Password too short, enter minimum 8 characters!", toast());
        fill(page, "password1", "password2");
        click(page, R.id.signUp_btn);
        assertEquals("Enter Same password!", toast());
        fill(page, "password1", "password1");
        click(page, R.id.signUp_btn);
        assertEquals("Select Image!", toast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signUpUploadsThePhotoAndStoresTheProfile() throws Exception {
        // The seeded user takes username 1000000 and serves as the referrer typed below.
        seed("GameUsers/other", user("1000000.0", 0));
        // A real 8x8 PNG is written so that the picked Uri points at data that can be decoded and
        // uploaded.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SignUp page = start(SignUp.class, null);
        click(page, R.id.upload_photo);
        Intent pick = shadowOf(page).getNextStartedActivity();
        // The file Uri is returned as the picker's result; the upload toast appears only after
        // queued work runs.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals("Upload successful", toast());

        fill(page, "password1", "password1");
        type(page, R.id.Serefer, "1000000");
        click(page, R.id.signUp_btn);
        assertEquals("beforetable", opened(page));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        User stored = read("GameUsers/" + uid).getValue(User.class);
        double username = Double.parseDouble(stored.getUsername());
        // Names come from 1000000 to 1001099, and 1000000 is taken by the seeded user, so the new
        // name must fall between 1000001 and 1001099.
        assertTrue(username >= 1000001 && username <= 1001099);
        assertEquals(0, stored.getcoins(), 0);
        // The image uri kept is the picked file's Uri.
        assertTrue(stored.getImageuri().startsWith("file:"));
        // The long cast drops the ".0", so a stored "1000042.0" would give the key "1000042".
        String key = String.valueOf((long) username);
        // refer/<key> holds the referrer's username exactly as typed.
        assertEquals("1000000", read("refer/" + key).getValue(String.class));
        assertEquals(uid, read("usernameinformation/" + key + "/uid").getValue(String.class));
    }

    @Test
    public void backReturnsToLandingPage() throws Exception {
        // Back is expected to open LandingPage.
        ActivityController<SignUp> screen = open(SignUp.class, null);
        screen.get().onBackPressed();
        assertEquals("LandingPage", opened(screen.get()));
        screen.destroy();
        // Nothing was stored before the screen opened, and this user is added after destroy, so
        // the screen's username list must stay empty.
        seed("GameUsers/other", user("1000000.0", 0));
        idle();
        assertTrue(screen.get().userids.isEmpty());
    }

    @Test
    public void noFreeUsernameStopsBothSignUps() throws Exception {
        // Every name from 1000000 to 1001099 is taken.
        Map<String, Object> users = new HashMap<>();
        // 1100 users, one for each name from 1000000 to 1001099, leave no name free.
        for (int username = 1000000; username <= 1001099; username++) {
            users.put("uid" + username, user(username + ".0", 0));
        }
        seed("GameUsers", users);
        SignUp page = start(SignUp.class, null);
        // Set after start so that the image check passes and the username search is reached.
        SignUp.photoUrl = "file:///ali.png";
        fill(page, "password1", "password1");
        click(page, R.id.signUp_btn);
        assertEquals("No Username Available!", toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // The failed email sign-up still leaves an account signed in, and the Facebook form below
        // tries to complete that account's profile.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        SignUpFacebook facebook = start(SignUpFacebook.class, null);
        type(facebook, R.id.Senameedit, "Khan");
        type(facebook, R.id.Semobileedit, "3001234567");
        type(facebook, R.id.Semobileedit1, "+92");
        click(facebook, R.id.signUp_btn);
        assertEquals("No Username Available!", toast());
        assertNull(shadowOf(facebook).getNextStartedActivity());
        // Neither failed sign-up may store a profile.
        assertNull(read("GameUsers/" + uid).getValue(User.class));
    }

    @Test
    public void facebookProfileChecksTheFormAndIsStored() throws Exception {
        LandingPage landing = start(LandingPage.class, null);
        click(landing, R.id.button_facebook_login);
        // The Facebook result carries the token, name, email and picture that later fill the first
        // name, email and image uri.
        shadowOf(landing).receiveResult(shadowOf(landing).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.TOKEN, "token2").putExtra(CallbackManager.NAME, "Ali")
                        .putExtra(CallbackManager.EMAIL, "ali@mail.example").putExtra(CallbackManager.PICTURE, "file:///ali.png"));
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        SignUpFacebook page = start(SignUpFacebook.class, null);
        // Checks run in order: name, mobile number, then country code; none of the failures stores
        // a profile.
        click(page, R.id.signUp_btn);
        assertEquals("Enter Name!", toast());
        type(page, R.id.Senameedit, "Khan");
        click(page, R.id.signUp_btn);
        assertEquals("Enter mobile number!", toast());
        type(page, R.id.Semobileedit, "3001234567");
        click(page, R.id.signUp_btn);
        assertEquals("Enter country code!", toast());
        assertNull(read("GameUsers/" + uid).getValue(User.class));

        type(page, R.id.Semobileedit1, "+92");
        click(page, R.id.signUp_btn);
        assertEquals("beforetable", opened(page));
        User stored = read("GameUsers/" + uid).getValue(User.class);
        assertEquals("Ali", stored.getFirstname());
        // The typed name becomes the second name, while the Facebook name is the first.
        assertEquals("Khan", stored.getSecondname());
        assertEquals("ali@mail.example", stored.getEmail());
        assertEquals("file:///ali.png", stored.getImageuri());
        // The mobile number is the country code followed by the number: "+92" + "3001234567".
        assertEquals("+923001234567", stored.getMobnumber());
        String key = String.valueOf((long) Double.parseDouble(stored.getUsername()));
        assertEquals(uid, read("usernameinformation/" + key + "/uid").getValue(String.class));
    }
}
