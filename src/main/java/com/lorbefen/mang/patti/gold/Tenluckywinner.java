/*
 * Displays a fixed layout and loads no data; tapping the back image calls finish(), which closes
 * this screen and returns to the one beneath it.
 */
package com.lorbefen.mang.patti.gold;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Tenluckywinner extends AppCompatActivity {
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenluckywinner);
        back=findViewById(R.id.tenbackbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
