/*
 * Drives SelectCard and Selectnumber as the player "1000523.0" at table 2. The checks cover the
 * messages for a missing choice and for too few coins, the screen finishing once its status node
 * reads "0", and the nodes written by a successful bid. Before each paid bid the stored balance is
 * changed to differ from the one in the extra, so the expected balances show that the bid is taken
 * from the stored value.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bid on a card, and on a cricket number. */
public class BidTest extends AppTestBase {
    private static Intent bidder(String uid, double coins) {
        // The username "1000523.0" is the value that Table turns into the key "1000523".
        return new Intent().putExtra("tablecount", 2).putExtra("userobj", user("1000523.0", coins)).putExtra("userid", uid);
    }

    @Test
    public void cardBidNeedsACardAndTheCoinsAndClosesWithTheGame() {
        String uid = signIn("ali@mail.example", "password1");
        // The admin app has not written gamestatus2 yet.
        SelectCard page = start(SelectCard.class, bidder(uid, 1));
        click(page, R.id.buttondone);
        assertTrue(shows(page, "Select Card First"));
        click(page, R.id.seven);
        // Choosing a card shows that card's own drawable in setselected.
        assertEquals(R.drawable.seven, shadowOf(page.setselected.getDrawable()).getCreatedFromResId());
        click(page, R.id.buttondone);
        // The profile carries 1 coin, which is too few for the bid, so nothing reaches
        // adminbidings2.
        assertTrue(shows(page, "Dont have enough coins !"));
        assertEquals(0, count("adminbidings2"));
        assertFalse(page.isFinishing());

        // Writing "0" to gamestatus2 while the screen is open closes it.
        seed("gamestatus2", "0");
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cardBidIsStoredAndPaid() {
        String uid = signIn("ali@mail.example", "password1");
        seed("gamestatus2", "1");
        SelectCard page = start(SelectCard.class, bidder(uid, 5));
        // A win since the table opened: the stored balance is no longer the one handed over.
        seed("GameUsers/" + uid + "/coins", 9);
        click(page, R.id.a);
        click(page, R.id.buttondone);

        assertEquals("Bid has been placed successfully !", toast());
        assertTrue(page.isFinishing());
        // The bid is 2 coins, as the stored bid shows: the stored 9 minus 2 gives 7, whereas the 5
        // in the extra would give 3.
        assertEquals(7, read("GameUsers/" + uid + "/coins").getValue(Double.class), 0);
        DataSnapshot admin = read("adminbidings2").getChildren().iterator().next();
        assertEquals("A", admin.getValue(Person.class).getNumber());
        assertEquals("2", read("adminbidingshistory/" + uid).getValue(Person.class).getBid());
        // The bid is stored under bidings2/<username without ".0">/<card>, the node that Table
        // lists.
        assertEquals("2", read("bidings2/1000523/A").getValue(Person.class).getBid());
    }

    @Test
    public void cricketBidNeedsANumberAndTheCoinsAndClosesWithTheMatch() {
        String uid = signIn("ali@mail.example", "password1");
        // The admin app has not written cricketmatchstatus yet.
        Selectnumber page = start(Selectnumber.class, bidder(uid, 5));
        click(page, R.id.buttondone);
        assertTrue(shows(page, "Select Number First"));
        click(page, R.id.seven);
        click(page, R.id.buttondone);
        assertTrue(shows(page, "Dont have enough coins !"));
        assertEquals(0, count("adminbidingscricket"));

        seed("cricketmatchstatus", "0");
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cricketBidIsStoredAndPaid() {
        String uid = signIn("ali@mail.example", "password1");
        seed("cricketmatchstatus", "1");
        Selectnumber page = start(Selectnumber.class, bidder(uid, 100));
        seed("GameUsers/" + uid + "/coins", 150);
        click(page, R.id.seven);
        assertEquals("7", ((TextView) page.findViewById(R.id.setselected)).getText().toString());
        ((Spinner) page.findViewById(R.id.spcoin)).setSelection(1);
        click(page, R.id.buttondone);

        assertTrue(page.isFinishing());
        // The stored 150 minus 20 gives 130; the 100 in the extra would give 80.
        assertEquals(130, read("GameUsers/" + uid + "/coins").getValue(Double.class), 0);
        // Cricket bids are stored under the player's uid, the node that Table3 lists.
        Person bid = read("bidingscricket/" + uid).getChildren().iterator().next().getValue(Person.class);
        assertEquals("7", bid.getNumber());
        assertEquals("20", bid.getBid());
        assertEquals(1, count("adminbidingscricket"));
        assertEquals(1, count("adminbidingshistorycricket/" + uid));
    }
}
