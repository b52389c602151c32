/*
 * Routes launch to the passcode activity with a lock_type extra chosen by whether a passcode
 * exists, then finishes itself.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.PasscodeManager;
import app.locker.PasscodeMode;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It has no screen of its own: the user meets the passcode screen first. With no
 * passcode set, the passcode screen creates one and its recovery-email dialog leads on. Otherwise
 * HomeActivity is placed under the unlock screen, so unlocking returns to Home.
 */
public class Splash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent passcode = new Intent(this, PasscodeLockActivityWithBiomatric.class);
        if (!new PasscodeManager(this).isPasscodeSet()) {
            passcode.putExtra("lock_type", PasscodeMode.CREATE_PASSWORD);
            startActivity(passcode);
        } else {
            passcode.putExtra("lock_type", PasscodeMode.UNLOCK);
            // startActivities builds the back stack in order: Home first, the passcode screen on
            // top.
            startActivities(new Intent[]{new Intent(this, HomeActivity.class), passcode});
        }
        // Finished in both branches, so Back never returns to this screen.
        finish();
    }
}
