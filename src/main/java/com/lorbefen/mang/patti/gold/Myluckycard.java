/*
 * Shows the activity_myluckycard layout with no logic of its own; its back image only finishes the
 * activity, returning to whichever screen started it.
 */
package com.lorbefen.mang.patti.gold;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Myluckycard extends AppCompatActivity {

ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myluckycard);
        back=(ImageView)findViewById(R.id.myluckycardbackbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
