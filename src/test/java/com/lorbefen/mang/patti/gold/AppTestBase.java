/*
 * Helpers that run the app's screens on Robolectric's main looper. seed writes a value, and read
 * attaches a listener and then idles the looper so its callback has run before it returns. start,
 * open, click and next also idle after acting, so that database callbacks queued on the main
 * thread finish before a case asserts. The text helpers walk a view tree and wrap each text in
 * bars, so that a match is made on whole texts only.
 */
package com.lorbefen.mang.patti.gold;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorbefen.mang.patti.gold.Models.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: each case starts with an empty database, nobody signed in, and the
 * device's media info supplied (MediaPlayer.create gives null under Robolectric without it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void device() {
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        // Every media source reports a 100 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Makes an account, signs it in and gives its uid. */
    static String signIn(String email, String password) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        // The current user is read straight after the call, without waiting on the task it
        // returns.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static User user(String username, double coins) {
        // Every profile gets the same fixed details; only the username and the coins differ
        // between cases.
        return new User("ali@mail.example", "file:///profile.png", "Pakistan", "Ali", "Khan", username,
                "01/01/2000", "+923001234567", coins);
    }

    static Person bid(String number, String coins) {
        // Only the number and the bid are set; uid, name, pic and username stay null.
        Person person = new Person();
        person.setNumber(number);
        person.setBid(coins);
        return person;
    }

    static void seed(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand back its snapshot, because a
        // captured local must be effectively final.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Stays null if the callback did not run while the looper was idled.
        return read[0];
    }

    static int count(String path) {
        int n = 0;
        // Counts direct children only; a missing node has none, so it counts 0.
        for (DataSnapshot ignored : read(path).getChildren()) {
            n++;
        }
        return n;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return open(screen, intent).get();
    }

    /** The started screen's controller, for a case that then destroys it as the system does. */
    static <A extends Activity> ActivityController<A> open(Class<A> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle that follows
        // delivers the first data to listeners attached in onCreate.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity opened, waiting up to 10 s for work off the main thread. */
    static Intent next(Activity activity) throws InterruptedException {
        // 500 tries with a 20 ms sleep each come to at most 10,000 ms; each try idles first, so
        // callbacks posted from another thread get to run.
        for (int i = 0; i < 500; i++) {
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    static String opened(Activity activity) throws InterruptedException {
        Intent intent = next(activity);
        // A screen in the app's own package has a short name such as ".SelectCard", which becomes
        // "SelectCard".
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }

    /** Whether any view on the screen, a Snackbar's included, shows this text. */
    static boolean shows(Activity activity, String text) {
        // The bars make only a whole text match: "Select Card" does not match a view showing
        // "Select Card First".
        return texts(activity.getWindow().getDecorView()).contains("|" + text + "|");
    }

    /** The texts of a list's row, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Example: a row with texts "A" and "2" gives "|A||2|", then "A||2" once the outer bars
        // are stripped, and finally "A 2".
        return texts(holder.itemView).replaceAll("^\\||\\|$", "").replace("||", " ");
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Empty texts are skipped, and a parent's text comes before its children's, depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('|').append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
