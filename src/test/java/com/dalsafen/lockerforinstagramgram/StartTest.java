/*
 * Checks the first-run path from the launcher entry to the PIN creation prompt. The launcher entry
 * is Splash, Splash starts the passcode screen in create mode, and that screen asks for a new PIN.
 * Each step is built from the intent the previous step started, the way the system hands it over.
 */
package com.dalsafen.lockerforinstagramgram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.ui.PasscodeLockActivityWithBiomatric;
import com.dalsafen.lockerforinstagramgram.ui.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.locker.PasscodeMode;

public class StartTest extends AppTestBase {

    @Test
    public void launcherLeadsToPasscodeCreationOnFirstRun() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // On a fresh install no passcode exists, so Splash's next started intent is the passcode
        // screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PasscodeLockActivityWithBiomatric.class.getName(), next.getComponent().getClassName());
        assertEquals(PasscodeMode.CREATE_PASSWORD, next.getSerializableExtra("lock_type"));

        PasscodeLockActivityWithBiomatric lock = Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class, next).setup().get();
        // The shown step text must match the create-step string formatted with 4 exactly.
        assertEquals(app.getString(R.string.pin_code_step_create, 4),
                ((TextView) lock.findViewById(R.id.pin_code_step_textview)).getText().toString());
    }
}
