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

import vb.a_2;
import vb.b_2;

public class ChangePassword extends AppLockActivity {

    public boolean isDialogShown;

    public ChangePassword() {
        this.isDialogShown = false;
    }

    public int u() {
        return super.u();
    }

    public void C(int msg) {
    }

    /**
     * Stamps the lock time and marks a password as set.
     */
    public void D(int i) {
        AppPrefs.setLockTime(System.currentTimeMillis());
        AppPrefs.setPasswordSet();
    }


    /**
     * Touches outside don't dismiss the dialog, and its window background is transparent. Callback
     * a() sends the password email; b() does nothing.
     */
    public void G() {

        Resources resources = getResources();
        b_2.c_2 builder = new b_2.c_2(this, resources.getString(R.string.activity_dialog_title), resources.getString(R.string.activity_dialog_accept));
        builder.w(resources.getString(R.string.activity_dialog_content));
        builder.z(resources.getString(R.string.activity_dialog_decline));
        builder.x(false);

        builder.E(Typeface.SANS_SERIF);
        builder.A(resources.getColor(R.color.light_blue_500));
        builder.y(resources.getColor(R.color.light_blue_500));
        builder.B(false);
        builder.D(a_2.b_2.CENTER);
        builder.v(a_2.b_2.CENTER);
        builder.C(false);

        b_2 build = builder.u();

        build.setCanceledOnTouchOutside(false);
        build.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        build.h(new b_2.d_2() {

            @Override
            public void a() {
                AppUtils.sendPasswordEmail(ChangePassword.this);
            }

            @Override
            public void b() {
            }
        });
        build.show();
    }

    /**
     * Same key handling as BaseActivity, which this class does not extend.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 3) {
            return super.onKeyDown(i, keyEvent);
        }
        moveTaskToBack(true);
        return true;
    }


    public void onResume() {
        super.onResume();
    }

}
