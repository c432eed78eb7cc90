/*
 * Lists the entries under "adminselectedcard" and rebuilds the whole list on every change of that
 * node. Each child's key goes into tables and its drawhistory value into draws, and both lists go
 * to RecyclerAdapterDraw. The listener is kept in a field so onDestroy can detach it.
 */
package com.lorbefen.mang.patti.gold;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Withdrawhistory extends AppCompatActivity {
    DatabaseReference database;
    ImageView back;
    private RecyclerView rcView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager loManager;
    private List<drawhistory> draws;
    private List<String> tables;
    ValueEventListener drawlistener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_withdrawhistory);
        rcView=findViewById(R.id.rcdraw);
        draws= new ArrayList<>();
        tables= new ArrayList<>();
        back=findViewById(R.id.withdrawbackbtn);
        database = FirebaseDatabase.getInstance().getReference().child("adminselectedcard");
        drawlistener = database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The listener delivers the full node on each change, so both lists are emptied
                // first; without this every update would append duplicate rows.
                draws.clear();
                tables.clear();
                for(final DataSnapshot sender: dataSnapshot.getChildren())
                {
                    drawhistory obj= sender.getValue(drawhistory.class);
                    draws.add(obj);
                    // Added in the same pass as draws, so tables index i names the child whose
                    // value sits at draws index i.
                    tables.add(sender.getKey());

                }
                // A fresh adapter and layout manager are built from the current lists on every
                // change.
                adapter=new RecyclerAdapterDraw(tables,draws,getApplicationContext());
                loManager=new LinearLayoutManager(getApplicationContext());
                rcView.setLayoutManager(loManager);
                rcView.setHasFixedSize(true);
                adapter.notifyDataSetChanged();
                rcView.setAdapter(adapter);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
back.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        finish();
    }
});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so updates stop once the screen is gone.
        database.removeEventListener(drawlistener);
    }
}
