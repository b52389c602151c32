/*
 * Base for screens that re-lock. onPause and onBackPressed record the lock time, and onResume
 * reapplies the chosen language. onResume also opens PasscodeLockActivityWithBiomatric once more
 * than 500 ms have passed and the permission flag is unset. That flag is cleared on every resume,
 * so it excuses at most one resume. For Appbackup, the passcode screen is started for a result,
 * and RESULT_OK finishes the backup screen.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AppConstants;
import app.locker.AppPaths;
import app.locker.AppPrefs;
import app.locker.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This request code is used only for the Appbackup passcode launch and is matched in
     * onActivityResult.
     */
    public final int requestCode = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        moveTaskToBack(true);
        return true;
    }

    public void onResume() {
        super.onResume();
        String language;
        if (AppPrefs.isLanguageChanged()) {
            // With a stored choice, the int saved under "multilangcode" (0 if missing) is mapped
            // to a language code; otherwise the device locale's language is used.
            language = AppUtils.languageCodeFor(AppUtils.getLanguagePrefs(this).getInt("multilangcode", 0));
            AppUtils.logDebug("lngg = " + language);
        } else {
            language = Locale.getDefault().getLanguage();
        }
        AppUtils.changeLanguage(language, this);

        Log.e("BaseActivity", "BaseActivity " + ((AppPrefs.getLockTime() + 500) < System.currentTimeMillis()) + " permiss is " + AppPrefs.isPermissionGranted());
        // Ask for the passcode again when the app comes back after leaving it
        if (!AppConstants.isAdsDisabled) {
            // Example: paused at 10000 ms, a resume at 10300 keeps the screen open, but a resume
            // at 10600 is past 10500 and shows the passcode.
            if ((AppPrefs.getLockTime() + 500) < System.currentTimeMillis() && !AppPrefs.isPermissionGranted()) {
                launchPasscodeLock();
            }
        } else {
            // A true isAdsDisabled skips the lock check for this one resume and is then reset.
            AppConstants.isAdsDisabled = false;
        }
        AppPrefs.setFirstInstall(true);
        AppPrefs.setPermissionGranted(false);
    }

    public final void launchPasscodeLock() {
        boolean isAppbackup = this instanceof Appbackup;
        Intent intent = new Intent(this, PasscodeLockActivityWithBiomatric.class).putExtra("isClearStorage", isAppbackup).setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (isAppbackup) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started for Appbackup, with RESULT_OK, finishes this activity.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (AppPaths.isLoggingEnabled) {
                Toast.makeText(this, "whatsapp", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    public void onPause() {
        super.onPause();
        AppPrefs.setLockTime(System.currentTimeMillis());
    }

    /**
     * super is not called, so Back only records the lock time and the default back action does not
     * run.
     */
    public void onBackPressed() {
        AppPrefs.setLockTime(System.currentTimeMillis());
    }
}
