/*
 * Passcode screen built on AppLockActivity. A successful PIN stores the current time as the lock
 * time and marks a password as set, failures are ignored, and the forgot-password dialog offers to
 * email the password. The stored lock time is the value BaseActivity.onResume compares against. So
 * a success just before returning to a BaseActivity screen keeps the passcode from reappearing
 * within 500 ms.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AppPrefs;
import app.locker.AppUtils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;

import com.lib.managers.AppLockActivity;
import com.dalsafen.lockerforinstagram.R;

import dialog.DialogStyle;
import dialog.StyledDialog;

public class ChangePassword extends AppLockActivity {

    public boolean isDialogShown;

    public ChangePassword() {
        this.isDialogShown = false;
    }

    public int getContentView() {
        // Returns AppLockActivity's layout unchanged.
        return super.getContentView();
    }

    /**
     * A failed attempt has no effect here.
     */
    public void onPinFailure(int attempts) {
    }

    public void onPinSuccess(int attempts) {
        // Recording the time here prevents an immediate re-lock when the screen underneath
        // resumes.
        AppPrefs.setLockTime(System.currentTimeMillis());
        AppPrefs.setPasswordSet();
    }


    /**
     * Touches outside don't dismiss the dialog, and its window background is transparent. Callback
     * onAccept() sends the password email; onDecline() does nothing.
     */
    public void showForgotDialog() {

        Resources resources = getResources();
        // The builder takes the title and the accept label; the content and the decline text are
        // added next.
        StyledDialog.Builder builder = new StyledDialog.Builder(this, resources.getString(R.string.activity_dialog_title), resources.getString(R.string.activity_dialog_accept));
        builder.setContent(resources.getString(R.string.activity_dialog_content));
        builder.setDeclineText(resources.getString(R.string.activity_dialog_decline));
        builder.setCancelable(false);

        builder.setTypeface(Typeface.SANS_SERIF);
        builder.setAcceptColor(resources.getColor(R.color.light_blue_500));
        builder.setDeclineColor(resources.getColor(R.color.light_blue_500));
        builder.setIconVisible(false);
        builder.setTitleAlignment(DialogStyle.Alignment.CENTER);
        builder.setContentAlignment(DialogStyle.Alignment.CENTER);
        builder.setDividerVisible(false);

        StyledDialog dialog = builder.build();

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setButtonListener(new StyledDialog.ButtonListener() {

            @Override
            public void onAccept() {
                AppUtils.sendPasswordEmail(ChangePassword.this);
            }

            @Override
            public void onDecline() {
            }
        });
        dialog.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        // Home moves the task to the back rather than closing the screen; every other key goes to
        // AppLockActivity.
        moveTaskToBack(true);
        return true;
    }


    public void onResume() {
        super.onResume();
    }

}
