/*
 * Tests the table chooser, the card table and the cricket table. The chooser's tiles must open the
 * right table and play a click sound only when sound is on. The card table lists bids and opens
 * its screens with the right extras, and offers the Wi-Fi picker when offline. A signed-in user
 * with no stored profile is sent to SignUpFacebook. The cricket table shows the score, team icons
 * and bids. The table tests seed GameUsers/<uid> for the signed-in user, which the tables read.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorbefen.mang.patti.gold.Models.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a table, the card table and the cricket table. */
public class TablesTest extends AppTestBase {
    @Test
    public void eachTileOpensItsTableWithTheClickSound() throws Exception {
        // tiles and counts run in parallel: tile i must open Table with tablecount counts[i].
        int[] tiles = {R.id.twotable, R.id.fivetable, R.id.tentable, R.id.twentytable};
        int[] counts = {2, 5, 10, 20};
        for (int i = 0; i < tiles.length; i++) {
            // A new chooser is started each round because a click finishes the previous one.
            beforetable page = start(beforetable.class, null);
            click(page, tiles[i]);
            Intent table = next(page);
            assertEquals(Table.class.getName(), table.getComponent().getClassName());
            assertEquals(counts[i], table.getIntExtra("tablecount", 0));
            assertTrue(page.isFinishing());
            // No sound preference is stored yet, so the click sound plays.
            assertTrue(page.buttonclickedaudio.isPlaying());
        }
        // commit writes at once, so the next screen reads sound as off and its click must stay
        // silent.
        RuntimeEnvironment.getApplication().getSharedPreferences("SoundStatus", Context.MODE_PRIVATE)
                .edit().putBoolean("SWITCH", false).commit();
        beforetable page = start(beforetable.class, null);
        click(page, R.id.crickettable);
        assertEquals("Table3", opened(page));
        assertFalse(page.buttonclickedaudio.isPlaying());
    }

    @Test
    public void cardTableListsTheBidsAndOpensItsScreens() throws Exception {
        String uid = signIn("ali@mail.example", "password1");
        seed("GameUsers/" + uid, user("1000523.0", 50));
        // Card bids are stored per table (bidings5 for table 5) under the username without ".0",
        // keyed by the card number; a row shows the number, then the coins.
        seed("bidings5/1000523/7", bid("7", "5"));
        Table table = start(Table.class, new Intent().putExtra("tablecount", 5));

        RecyclerView bids = table.findViewById(R.id.rcbids);
        assertEquals(1, bids.getAdapter().getItemCount());
        assertEquals("7 5", row(bids, 0));

        // The bid button passes the table count, the uid and the stored user; the menu button
        // passes the uid and the user.
        click(table, R.id.tablebid);
        Intent selectCard = next(table);
        assertEquals(SelectCard.class.getName(), selectCard.getComponent().getClassName());
        assertEquals(5, selectCard.getIntExtra("tablecount", 0));
        assertEquals(uid, selectCard.getStringExtra("userid"));
        assertEquals(50, ((User) selectCard.getSerializableExtra("userobj")).getcoins(), 0);
        click(table, R.id.tablemenu);
        Intent menu = next(table);
        assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
        assertEquals(uid, menu.getStringExtra("uid"));
        assertEquals("1000523.0", ((User) menu.getSerializableExtra("userobj")).getUsername());
        click(table, R.id.tableluckycard);
        assertEquals("Myluckycard", opened(table));
        click(table, R.id.tabletenwinners);
        assertEquals("Tenluckywinner", opened(table));
    }

    @Test
    public void anOfflineTableOffersTheWifiPicker() throws Exception {
        String uid = signIn("ali@mail.example", "password1");
        seed("GameUsers/" + uid, user("1000523.0", 50));
        // With no active network the table shows a toast and a dialog, and its positive button
        // must start the Wi-Fi picker action.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Table table = start(Table.class, new Intent().putExtra("tablecount", 2));
        assertEquals("No Internet Connection", toast());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", next(table).getAction());
    }

    @Test
    public void aTableWithoutAStoredProfileOpensSignUpFacebook() throws Exception {
        // The account is signed in but has no GameUsers entry, so both tables must send it to
        // SignUpFacebook and finish.
        signIn("ali@mail.example", "password1");
        Table table = start(Table.class, new Intent().putExtra("tablecount", 2));
        assertEquals("SignUpFacebook", opened(table));
        assertTrue(table.isFinishing());
        Table3 cricket = start(Table3.class, null);
        assertEquals("SignUpFacebook", opened(cricket));
        assertTrue(cricket.isFinishing());
    }

    @Test
    public void cricketTableShowsScoreTeamsAndBids() throws Exception {
        String uid = signIn("ali@mail.example", "password1");
        seed("GameUsers/" + uid, user("1000523.0", 50));
        Map<String, Object> score = new HashMap<>();
        score.put("score", "120");
        score.put("out", "3");
        score.put("over", "15.2");
        // The score, outs and overs make up "120-3    15.2 Overs", with four spaces before the
        // overs.
        seed("cricketscore", score);
        // Team names map to drawables by their exact spelling; geticon also maps "Lahore
        // Qalanders" to bhabhi2.
        seed("cricketmatch/team1", "Karachi Kings");
        seed("cricketmatch/team2", "Quetta Gladiaters");
        // Cricket bids are keyed by the uid, while card bids are keyed by the username.
        seed("bidingscricket/" + uid + "/-Kbid", bid("4", "50"));
        Table3 table = start(Table3.class, null);

        assertEquals("120-3    15.2 Overs", ((TextView) table.findViewById(R.id.scoretext)).getText().toString());
        assertEquals(R.drawable.karachi_kings, shadowOf(table.team1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.quetta_gladiaters, shadowOf(table.team2.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bhabhi2, table.geticon("Lahore Qalanders"));
        assertEquals("4 50", row((RecyclerView) table.findViewById(R.id.rcbids), 0));

        click(table, R.id.addnewbitcricket);
        Intent selectnumber = next(table);
        assertEquals(Selectnumber.class.getName(), selectnumber.getComponent().getClassName());
        assertEquals(uid, selectnumber.getStringExtra("userid"));
        assertEquals(50, ((User) selectnumber.getSerializableExtra("userobj")).getcoins(), 0);
        // Cricket history receives the user, whose username that screen uses to find referrals.
        click(table, R.id.crickethistory);
        Intent history = next(table);
        assertEquals(Withdrawhistorycricket.class.getName(), history.getComponent().getClassName());
        assertEquals("1000523.0", ((User) history.getSerializableExtra("userobj")).getUsername());
    }
}
