/*
 * Two-button activity that either marks the prompt as done and opens the store listing, or just
 * closes.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AppPaths;
import app.locker.AppPrefs;
import app.locker.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.lockerforinstagram.R;

/**
 * The rate prompt, opened by the accessibility service. "Rate now" opens the store page and turns
 * the prompt off (rate time -1); "Later" only closes it, so the service shows it again when due.
 */
public class RateUsDialog extends AppCompatActivity {

    public Button rateNowButton;
    public Button laterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);
        rateNowButton = findViewById(R.id.btn_rate_now);
        laterButton = findViewById(R.id.btn_rate_later);
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the store opens, so the choice is kept however the store visit
                // ends.
                AppPrefs.setRateAppTime(-1);
                // The store URL prefix plus this app's own package name forms the listing link.
                AppUtils.openUrl(RateUsDialog.this, AppPaths.PLAY_STORE_URL + getPackageName());
                finish();
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate time is left as it was, so the service's schedule for the prompt is
                // unchanged.
                finish();
            }
        });
    }
}
