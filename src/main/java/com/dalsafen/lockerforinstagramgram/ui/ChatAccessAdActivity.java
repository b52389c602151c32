/*
 * Interstitial screen between unlocking a chat and seeing it: it shows the name left in a static
 * field, tries to load a banner and closes on Continue.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AdBannerLoader;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.lockerforinstagram.R;

/**
 * Shown after an unpaid user unlocks a locked chat: the chat's name, a banner and a button that
 * goes on to the chat. Finishing shows Instagram underneath again.
 */
public class ChatAccessAdActivity extends AppCompatActivity {

    /**
     * Set by the accessibility service to the chat's name just before it locks that chat.
     */
    public static String chatName = "";

    public TextView chatNameView;
    public LinearLayout adHolder;
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_access_ad);
        chatNameView = findViewById(R.id.text_chat_name);
        adHolder = findViewById(R.id.ad_holder);
        continueButton = findViewById(R.id.btn_continue);
        // Read once in onCreate; a later change to chatName does not update this screen.
        chatNameView.setText(chatName);
        try {
            // A failing banner load is only logged, so the screen still appears and Continue still
            // works.
            AdBannerLoader.loadBanner(adHolder, this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
