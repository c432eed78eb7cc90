/*
 * Robolectric tests for three history screens: cricket history (referral payments plus the
 * player's bids, with old bids pruned), coin-transfer history, and draw history per table. Each
 * test seeds the database, opens a screen, and reads its RecyclerView rows and the stored counts.
 * The cricket and draw tests then destroy the screen and write more data. They check that nothing
 * more is listed or pruned, so the screens' database listeners must stop on destroy.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Referral and cricket bid history, coin history, draw history. */
public class HistoryTest extends AppTestBase {
    /**
     * The history screens get the user only through the "userobj" extra; the coin balance of 0
     * plays no part here.
     */
    private static Intent of(String username) {
        return new Intent().putExtra("userobj", user(username, 0));
    }

    @Test
    public void cricketHistoryShowsReferralsAndKeepsTheNewest200Bids() {
        String uid = signIn("ali@mail.example", "password1");
        // Referral payments are keyed by the username without its ".0", so the screen must turn
        // "1000523.0" into "1000523" to find them; the later key is expected first, so "30 coin"
        // leads.
        seed("referhistory/1000523/1", "20");
        seed("referhistory/1000523/2", "30");
        List<String> keys = new ArrayList<>();
        // Bid i has number i % 10 and i coins, so bid 201 is "201 coins on 1 number". Push keys
        // sort in time order, so keys.get(0) is the oldest bid.
        for (int i = 1; i <= 201; i++) {
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference("adminbidingshistorycricket/" + uid).push();
            ref.setValue(bid(String.valueOf(i % 10), String.valueOf(i)));
            keys.add(ref.getKey());
        }
        ActivityController<Withdrawhistorycricket> screen = open(Withdrawhistorycricket.class, of("1000523.0"));
        Withdrawhistorycricket page = screen.get();

        RecyclerView refers = page.findViewById(R.id.rcdrawrefer);
        assertEquals("30 coin", row(refers, 0));
        assertEquals("20 coin", row(refers, 1));
        RecyclerView bids = page.findViewById(R.id.rcdraw);
        // One bid more than 200 was stored, and the screen is expected to delete the oldest,
        // leaving 200 both in the list and in the database, with the newest at the top.
        assertEquals(200, bids.getAdapter().getItemCount());
        assertEquals("You bid 201 coins on 1 number", row(bids, 0));
        assertEquals(200, count("adminbidingshistorycricket/" + uid));
        assertNull(read("adminbidingshistorycricket/" + uid + "/" + keys.get(0)).getValue(Person.class));

        // No sound preference is stored yet, so the switch starts on and one click turns it off
        // and writes false.
        click(page, R.id.SWITCH);
        assertEquals("Sound Disabled", toast());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SoundStatus", Context.MODE_PRIVATE)
                .getBoolean("SWITCH", true));

        // Once the screen is gone, new bids and referrals are neither pruned nor listed.
        screen.destroy();
        // These writes come after destroy, so the 201 bids stay unpruned and the referral list
        // keeps its two rows.
        FirebaseDatabase.getInstance().getReference("adminbidingshistorycricket/" + uid).push().setValue(bid("1", "10"));
        seed("referhistory/1000523/3", "40");
        idle();
        assertEquals(201, count("adminbidingshistorycricket/" + uid));
        assertEquals(2, refers.getAdapter().getItemCount());
    }

    /**
     * Stores the entry under a fresh push key and copies that key into its id, so the test can
     * read the entry back by the returned key.
     */
    private static String transfer(String sender, String receiver, String coins) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("coinshistory").push();
        historyuser entry = new historyuser();
        entry.setSendername(sender);
        entry.setRecievername(receiver);
        entry.setCoin(coins);
        entry.setId(ref.getKey());
        ref.setValue(entry);
        return ref.getKey();
    }

    @Test
    public void coinHistoryShowsTransfersNewestFirstAndPrunesOldSent() {
        signIn("ali@mail.example", "password1");
        // The user sends 21 transfers: the oldest (10 coins), nineteen of 11 and the newest (30).
        // One transfer is received from 1000600, and one between two other users must not be
        // listed.
        String oldest = transfer("1000523.0", "1000524.0", "10");
        for (int i = 0; i < 19; i++) {
            transfer("1000523.0", "1000524.0", "11");
        }
        String newestSent = transfer("1000523.0", "1000524.0", "30");
        transfer("1000600.0", "1000523.0", "15");
        transfer("1000600.0", "1000524.0", "99");
        Coinhistory page = start(Coinhistory.class, of("1000523.0"));

        RecyclerView rows = page.findViewById(R.id.rcviewcoins);
        // Names lose their ".0", the user's own name shows as "You", and the newest entry comes
        // first.
        assertEquals("1000600 sent 15 coins to You", row(rows, 0));
        assertEquals("You sent 30 coins to 1000524", row(rows, 1));
        // Opening the screen is expected to delete the oldest of the 21 sent transfers and keep
        // the newest.
        assertNull(read("coinshistory/" + oldest).getValue(historyuser.class));
        assertEquals("30", read("coinshistory/" + newestSent).getValue(historyuser.class).getCoin());
    }

    @Test
    public void drawHistoryShowsOneLinePerTable() {
        seed("adminselectedcard/10/drawcard", "A");
        seed("adminselectedcard/10/drawtime", "2026/12/01 10:00:00");
        seed("adminselectedcard/2/drawcard", "7");
        seed("adminselectedcard/2/drawtime", "2026/12/01 09:00:00");
        // The draw history needs no user, so no intent is passed.
        ActivityController<Withdrawhistory> screen = open(Withdrawhistory.class, null);

        RecyclerView rows = screen.get().findViewById(R.id.rcdraw);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Table 2 is listed before table 10 although "10" sorts first as text; its draw time is
        // also the earlier one.
        assertEquals("In table of 2 card 7 is drawn at 2026/12/01 09:00:00", row(rows, 0));
        assertEquals("In table of 10 card A is drawn at 2026/12/01 10:00:00", row(rows, 1));
        // A table seeded after destroy must not add a third row.
        screen.destroy();
        seed("adminselectedcard/5/drawcard", "2");
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
