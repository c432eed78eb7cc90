/*
 * Tests the menu and the screens it starts, checking the extras each one gets and the sound
 * switch. It also tests the profile text, the gift form's checks and coin moves, the
 * change-password checks, and the back buttons of two static screens. The gift tests seed
 * GameUsers and usernameinformation so that a typed username leads to a uid and a stored balance.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.lorbefen.mang.patti.gold.Models.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menu and the screens it opens, and the two static screens. */
public class MenuTest extends AppTestBase {
    @Test
    public void menuOpensEachScreenWithItsExtrasAndSavesTheSound() throws Exception {
        // The user and uid extras are what the menu passes on to the screens it opens.
        Menu menu = start(Menu.class, new Intent().putExtra("userobj", user("1000523.0", 50)).putExtra("uid", "uid1"));
        ListView list = menu.findViewById(R.id.mobile_list);
        String[] screens = {"Myprofile", "Coinhistory", "Giftcoin", "Withdrawhistory", "Changepassword"};
        // List items 1 to 5 map in order to the names in screens; the user extra is not checked
        // for item 4, Withdrawhistory.
        for (int i = 1; i <= 5; i++) {
            list.performItemClick(null, i, i);
            Intent intent = next(menu);
            // getShortClassName gives a name relative to the package, such as ".Myprofile", so
            // substring(1) drops the dot.
            assertEquals(screens[i - 1], intent.getComponent().getShortClassName().substring(1));
            if (i != 4) {
                assertEquals("1000523.0", ((User) intent.getSerializableExtra("userobj")).getUsername());
            }
        }
        // Item 3, Giftcoin, is the one that must also receive the uid.
        list.performItemClick(null, 3, 3);
        assertEquals("uid1", next(menu).getStringExtra("uid"));

        click(menu, R.id.SWITCH);
        assertEquals("Sound Disabled", toast());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SoundStatus", Context.MODE_PRIVATE)
                .getBoolean("SWITCH", true));
        // Item 0 closes the menu rather than opening a screen.
        list.performItemClick(null, 0, 0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void profileShowsTheUser() {
        Myprofile page = start(Myprofile.class, new Intent().putExtra("userobj", user("1000523.0", 50)));
        assertEquals("Name : Ali Khan", ((TextView) page.findViewById(R.id.nametext)).getText().toString());
        assertEquals("Username : 1000523.0", ((TextView) page.findViewById(R.id.usernametext)).getText().toString());
        // Coins are stored as a double, so 50 shows as "50.0".
        assertEquals("Total Coins : 50.0", ((TextView) page.findViewById(R.id.coinstext)).getText().toString());
        assertEquals("Email ID : ali@mail.example", ((TextView) page.findViewById(R.id.emailtext)).getText().toString());
    }

    /**
     * The gift screen is handed 100 coins while 120 are stored, so the tests can tell which
     * balance it uses. usernameinformation maps the typed "1000524" to the uid "receiver".
     */
    private Giftcoin gift(String sender) {
        // A win since the menu opened: the stored balance is above the one handed over.
        seed("GameUsers/" + sender, user("1000523.0", 120));
        seed("GameUsers/receiver", user("1000524.0", 5));
        seed("usernameinformation/1000524/uid", "receiver");
        seed("usernameinformation/1000523/uid", sender);
        return start(Giftcoin.class, new Intent().putExtra("userobj", user("1000523.0", 100)).putExtra("uid", sender));
    }

    /**
     * Fills both fields, presses enter and checks the toast the screen shows.
     */
    private static void send(Giftcoin page, String id, String coins, String says) {
        type(page, R.id.reciverid, id);
        type(page, R.id.coinquantity, coins);
        click(page, R.id.enter);
        assertEquals(says, toast());
    }

    @Test
    public void giftChecksTheIdAndTheCoins() {
        Giftcoin page = gift("sender");
        send(page, "", "20", "Enter Id First!");
        send(page, "1000524", "", "Enter Coins First!");
        send(page, "1000524", "5", "Enter Minimum 10 Coins!");
        // An unknown id, 999, gives the same message as a real shortage of 500 coins.
        send(page, "999", "20", "Do Not Have Enough Coins!");
        send(page, "1000524", "500", "Do Not Have Enough Coins!");
        // No failed attempt touches the receiver's balance or writes history.
        assertEquals(5, read("GameUsers/receiver/coins").getValue(Double.class), 0);
        assertNull(read("coinshistory").getValue(historyuser.class));
        assertFalse(page.isFinishing());
    }

    @Test
    public void giftMovesTheCoinsAndKeepsAHistory() {
        Giftcoin page = gift("sender");
        type(page, R.id.reciverid, "1000524");
        type(page, R.id.coinquantity, "30");
        click(page, R.id.enter);

        assertTrue(page.isFinishing());
        // The receiver gets 5 + 30 = 35. The sender has 120 - 30 = 90, so the deduction is made
        // from the stored 120, not from the 100 in the intent, which would leave 70.
        assertEquals(35, read("GameUsers/receiver/coins").getValue(Double.class), 0);
        assertEquals(90, read("GameUsers/sender/coins").getValue(Double.class), 0);
        historyuser entry = read("coinshistory").getChildren().iterator().next().getValue(historyuser.class);
        assertEquals("30", entry.getCoin());
        assertEquals("1000523.0", entry.getSendername());
        assertEquals("1000524.0", entry.getRecievername());
        // The entry's id equals its own key under coinshistory.
        assertEquals("30", read("coinshistory/" + entry.getId()).getValue(historyuser.class).getCoin());

        // A gift to oneself leaves the balance as it was.
        Giftcoin self = start(Giftcoin.class, new Intent().putExtra("userobj", user("1000523.0", 90)).putExtra("uid", "sender"));
        type(self, R.id.reciverid, "1000523");
        type(self, R.id.coinquantity, "30");
        click(self, R.id.enter);
        assertTrue(self.isFinishing());
        assertEquals(90, read("GameUsers/sender/coins").getValue(Double.class), 0);
    }

    @Test
    public void changePasswordChecksTheFormAndTheOldPassword() {
        signIn("ali@mail.example", "password1");
        Changepassword page = start(Changepassword.class, new Intent().putExtra("userobj", user("1000523.0", 0)));
        // Each row holds the old password, the new one and the expected toast. Empty and short
        // fields are rejected before the old password is checked; "password9" passes the length
        // rule and fails only at authentication.
        String[][] tries = {{"", "password2", "Enter Old Password!"}, {"password1", "", "Enter New Password!"},
                {"pass", "password2", "Password too short, enter minimum 8 characters!"},
                {"password1", "pass", "Password too short, enter minimum 8 characters!"},
                {"password9", "password2", "Authentication Error!"}};
        for (String[] attempt : tries) {
            type(page, R.id.oldpassword, attempt[0]);
            type(page, R.id.newpassword, attempt[1]);
            click(page, R.id.enter);
            assertEquals(attempt[2], toast());
        }
        assertFalse(page.isFinishing());

        type(page, R.id.oldpassword, "password1");
        type(page, R.id.newpassword, "password2");
        click(page, R.id.enter);
        assertEquals("Successfully Changed Password!", toast());
        assertTrue(page.isFinishing());
        // Signing in again with the new password proves the change reached the account.
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("ali@mail.example", "password2").isSuccessful());
    }

    @Test
    public void staticScreensCloseOnBack() {
        // Both static screens open without extras and close from their own back buttons.
        Myluckycard lucky = start(Myluckycard.class, null);
        click(lucky, R.id.myluckycardbackbtn);
        assertTrue(lucky.isFinishing());
        Tenluckywinner winners = start(Tenluckywinner.class, null);
        click(winners, R.id.tenbackbtn);
        assertTrue(winners.isFinishing());
    }
}
