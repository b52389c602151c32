/*
 * One-shot hint activity: the root layout and the close button share one listener that finishes
 * it.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.lockerforinstagram.R;

/**
 * A translucent hint shown over the accessibility settings. A tap on OK or anywhere else closes
 * it.
 */
public class ShowViewTransparent extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_view_transparent);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // A button handles its own clicks, so they do not reach the root; that is why the button
        // gets the listener as well.
        findViewById(R.id.hint_root).setOnClickListener(close);
        findViewById(R.id.btn_close_hint).setOnClickListener(close);
    }
}
