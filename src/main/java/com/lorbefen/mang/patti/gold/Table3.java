/*
 * Builds the cricket table screen in onCreate by attaching five value listeners, one per database
 * path, and keeps each listener in a field so onDestroy can detach it from the same reference. The
 * profile and bid paths are keyed by the signed-in user's uid, while score, match and status are
 * shared nodes. The profile listener fills obj, which both buttons forward to the next screen, so
 * a click passes whatever profile arrived last. Bids sit in a three-column grid spaced by
 * GridSpacingItemDecoration, and geticon turns each team name from the match node into a badge
 * drawable.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lorbefen.mang.patti.gold.Models.User;

/**
 * Shows the live cricket score, both team badges, the player's cricket bids, a button that opens
 * Selectnumber for a new bid and one that opens the bid history. Each view is driven by a value
 * listener, which fires once with the current data and again on every change.
 */
public class Table3  extends AppCompatActivity {
    RecyclerView rcbids;
    private RecyclerAdapter adapter;
    DatabaseReference matchref,statusref,scoreref,profileref,bidsref;
    ValueEventListener profilelistener,bidslistener,scorelistener,matchlistener,statuslistener;
    TextView scoretext;
    Button addnewcricketbid,history;
    ImageView team1;
    ImageView team2;
    User obj;
    String uid;


    String[][] datasent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_table2);
        scoretext=findViewById(R.id.scoretext);
        addnewcricketbid=findViewById(R.id.addnewbitcricket);
        team1=findViewById(R.id.team1);
        team2=findViewById(R.id.team2);
        history=findViewById(R.id.crickethistory);
        rcbids=findViewById(R.id.rcbids);
        // The three columns here and the span count given to the decoration below must agree, or
        // the offsets are worked out for the wrong column.
        rcbids.setLayoutManager(new GridLayoutManager(this, 3));
        rcbids.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(10), true));
        // Requires a signed-in user; this uid keys both the profile and bid paths and is also
        // handed to Selectnumber.
        uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
        profileref=FirebaseDatabase.getInstance().getReference("GameUsers").child(uid);
        profilelistener=profileref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                obj=dataSnapshot.getValue(User.class);
                // A first Facebook sign-in has no profile yet; the player completes it first.
                if(obj==null)
                {
                    startActivity(new Intent(Table3.this,SignUpFacebook.class));
                    finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        bidsref=FirebaseDatabase.getInstance().getReference("bidingscricket").child(uid);
        bidslistener=bidsref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each firing replaces the adapter with one built from the full snapshot by
                // Table.bidRows, so the grid mirrors the whole node rather than applying
                // item-level changes.
                adapter=new RecyclerAdapter(Table.bidRows(dataSnapshot));
                rcbids.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        matchref= FirebaseDatabase.getInstance().getReference("cricketmatch");
        statusref= FirebaseDatabase.getInstance().getReference("cricketmatchstatus");
        scoreref=FirebaseDatabase.getInstance().getReference("cricketscore");
        scorelistener=scoreref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node maps to null, which leaves the previous score text on screen.
                cricketscore score=dataSnapshot.getValue(cricketscore.class);
                if(score!=null)
                {
                    // For example, score 145, out 3 and over 18.2 render as "145-3    18.2 Overs".
                    scoretext.setText(score.getScore()+"-"+score.getOut()+"    "+score.getOver()+" Overs");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        matchlistener=matchref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                cricketmatch match;
                match=dataSnapshot.getValue(cricketmatch.class);
                if(match!=null)
                {

                    // Each badge is chosen on its own, so an unknown name on one side falls back
                    // to the default image without affecting the other.
                    team1.setImageResource(geticon(match.getTeam1()));
                    team2.setImageResource(geticon(match.getTeam2()));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        statuslistener=statusref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String status=dataSnapshot.getValue(String.class);

                if(status!=null)
                {
                    if(status.equals("1"))
                    {

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        addnewcricketbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),Selectnumber.class);
                // The profile travels as "userobj" and the uid as "userid"; both come from fields
                // set earlier in onCreate and in the profile listener.
                intent.putExtra("userobj",obj);
                intent.putExtra("userid",uid);
                startActivity(intent);
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The history screen reads the profile back with getSerializableExtra and takes
                // the uid from FirebaseAuth itself, so only "userobj" is sent.
                Intent intent=new Intent(getApplicationContext(),Withdrawhistorycricket.class);
                intent.putExtra("userobj",obj);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is removed from the exact reference it was added to; otherwise its
        // callbacks keep firing into the views of a destroyed activity and hold it in memory.
        profileref.removeEventListener(profilelistener);
        bidsref.removeEventListener(bidslistener);
        scoreref.removeEventListener(scorelistener);
        matchref.removeEventListener(matchlistener);
        statusref.removeEventListener(statuslistener);
    }

    /**
     * Maps a team name to its badge by exact, case-sensitive comparison against six fixed names,
     * with a default drawable for anything else; icon must not be null because equals is called on
     * it.
     */
    public int geticon(String icon)
    {
        final String teams[] =new String[]{"Karachi Kings","Multan Sultan","Lahore Qalander","Islamabad United","Pishawer Zalmi","Quetta Gladiaters"};

        if (icon.equals(teams[0])) {
            return R.drawable.karachi_kings;
        }
        else if (icon.equals(teams[1]))
        {
            return R.drawable.multan_sultan;
        }
        else if (icon.equals(teams[2]))
        {
            return R.drawable.lahore_qalanders;
        }
        else if (icon.equals(teams[3]))
        {
            return R.drawable.islamabad_united;
        }
        else if (icon.equals(teams[4]))
        {
            return R.drawable.peshawer_zalmi;
        }
        else if (icon.equals(teams[5]))
        {
            return R.drawable.quetta_gladiaters;
        }
        else
            return R.drawable.bhabhi2;
    }
    /**
     * Splits the spacing between neighbouring cells by column so every gap comes out equal; with
     * includeEdge the outer edges get the full spacing too.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and
                // right 10, 20, 30, so each inner gap is 10+20 or 20+10 = 30. The multiplication
                // runs before the integer division, so with spacing 10 column 1 gets left 7 and
                // right 6.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                // Only the first row gets a top offset, while every row gets a bottom one, so rows
                // are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 30 gives columns 0, 1 and 2 left 0, 10, 20 and right 20,
                // 10, 0: inner gaps stay 30 and the outer sides get nothing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Rows after the first take their gap on top, so no space appears above the first
                // row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel; 10 dp on a density-2.0
     * screen gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
