/*
 * Tests the landing screen: the order of its email sign-in checks, the redirect of a user already
 * signed in, and the three outcomes of a Facebook login result. Each success is expected to open
 * beforetable.
 */
package com.lorbefen.mang.patti.gold;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by email or with Facebook. */
public class LandingPageTest extends AppTestBase {
    @Test
    public void emailSignInChecksTheFormAndOpensBeforetable() throws Exception {
        // The account is created, then signed out, so the form shows and the redirect tested below
        // does not fire.
        signIn("ali@mail.example", "password1");
        FirebaseAuth.getInstance().signOut();
        LandingPage page = start(LandingPage.class, null);

        click(page, R.id.bEnter);
        assertEquals("Enter email address!", toast());
        type(page, R.id.eUserid, "ali@mail.example");
        click(page, R.id.bEnter);
        assertEquals("Enter password!", toast());
        type(page, R.id.ePassword, "password2");
        click(page, R.id.bEnter);
        // "password2" passes the length check, so it reaches the sign-in itself, which rejects it.
        assertEquals("Login Failed", toast());
        type(page, R.id.ePassword, "pass");
        click(page, R.id.bEnter);
        // The length check runs before sign-in, so the 4-character password never reaches it.
        assertEquals("minimum 8 chracters", toast());
        assertNull(shadowOf(page).getNextStartedActivity());

        type(page, R.id.ePassword, "password1");
        click(page, R.id.bEnter);
        assertEquals("beforetable", opened(page));
        // A successful sign-in also finishes the landing page, so back does not return to it.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSignedInUserGoesStraightToBeforetable() throws Exception {
        signIn("ali@mail.example", "password1");
        LandingPage page = start(LandingPage.class, null);
        assertEquals("beforetable", opened(page));
    }

    @Test
    public void facebookLoginSignsInAndOpensBeforetable() throws Exception {
        LandingPage page = start(LandingPage.class, null);
        click(page, R.id.button_facebook_login);
        Intent login = shadowOf(page).getNextStartedActivity();

        // The same login intent is answered three times. A cancel gives "cancel " with its
        // trailing space, and any other non-OK code gives "Error", with no user signed in.
        shadowOf(page).receiveResult(login, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("cancel ", toast());
        shadowOf(page).receiveResult(login, Activity.RESULT_FIRST_USER, null);
        idle();
        assertEquals("Error", toast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Only an OK result carrying a token signs in to Firebase.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.TOKEN, "token1"));
        assertEquals("beforetable", opened(page));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
