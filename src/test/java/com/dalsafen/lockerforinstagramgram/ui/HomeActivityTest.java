/*
 * Drives HomeActivity through helpers inherited from HomeTestBase and checks what each drawer
 * entry starts. It also covers the accessibility-permission dialog, the thank-you dialog that
 * turns on the whole-app lock, back handling and the offline update check. next takes started
 * activities from the home activity's shadow one at a time, so tests that open several entries
 * read them back in the order they were opened.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.fragments.HomeFragment;
import app.locker.AppConstants;
import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.locker.PasscodeMode;

public class HomeActivityTest extends HomeTestBase {

    /**
     * The store address that the share and rate entries are expected to use, written with a fixed
     * package name.
     */
    public static final String STORE = "http://play.google.com/store/apps/details?id=com.dalsafen.lockerforinstagram";

    public Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerOpensShareRatePrivacyAndChangePasscode() {
        launch(new Intent());
        // Entry 4 starts a chooser wrapping a text intent: the sharing text, one space, then the
        // store address.
        drawer(4);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.sharing_content) + " " + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        // Entries 5, 8 and 7 open the store page, the privacy policy and the passcode screen in
        // CHANGE_PASSWORD mode. The home fragment stays on screen afterwards.
        drawer(5);
        assertEquals(STORE, next().getDataString());
        drawer(8);
        assertEquals(AppConstants.PRIVACY_POLICY_URL, next().getDataString());
        drawer(7);
        Intent passcode = next();
        assertEquals(PasscodeLockActivityWithBiomatric.class.getName(), passcode.getComponent().getClassName());
        assertEquals(PasscodeMode.CHANGE_PASSWORD, passcode.getSerializableExtra("lock_type"));
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void batteryShowsTheStepsWithTheirImageAndOkRecordsTheChoice() throws Exception {
        launch(new Intent());
        drawer(9);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View view = dialog.getWindow().getDecorView();
        assertEquals(app.getString(R.string.lock_app), text(view, R.id.tv_message));
        ImageView image = view.findViewById(R.id.img_gif_image);
        // The step image loads asynchronously; up to 250 rounds of 20 ms give it about five
        // seconds before the assertion.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(image.getDrawable());

        view.findViewById(R.id.give_permission).performClick();
        assertFalse(dialog.isShowing());
        // Tapping give_permission closes the dialog and writes 1 to the default preferences; 0 is
        // the fallback here when nothing was written.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(AppConstants.KEY_ACCESSIBILITY_BUTTON_OFF, 0));
    }

    @Test
    public void serviceOffAsksForTheCheckBoxThenOpensAccessibilitySettingsWithTheHint() {
        serviceOn(false);
        launch(new Intent());
        AlertDialog dialog = home.alertDialog;
        assertTrue(dialog.isShowing());
        // With the checkbox unticked, OK only shows a toast, the dialog stays open and nothing is
        // started.
        dialog.findViewById(R.id.txtOk).performClick();
        assertEquals("Please Tap to accept Accessibility Permission", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(next());

        ((CheckBox) dialog.findViewById(R.id.checkbox)).performClick();
        dialog.findViewById(R.id.txtOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next().getAction());
        // The static flag is set at the same moment the accessibility settings screen is started.
        assertTrue(InstaAccessibilityServiceHandler1.launchHomeOnConnect);
        // Idling 699 ms and then 1 ms pins the ShowViewTransparent start to exactly 700 ms after
        // OK.
        ShadowLooper.idleMainLooper(699, MILLISECONDS);
        assertNull(next());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(ShowViewTransparent.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void thankYouYesTurnsTheWholeAppLockOnAndHomeShowsIt() {
        // AdFlag 1 is the extra the accessibility service puts on the HomeActivity start after
        // adding a chat, and here it brings up the thank-you dialog.
        launch(new Intent().putExtra("AdFlag", 1));
        HomeFragment fragment = (HomeFragment) screen();
        assertEquals(app.getString(R.string.screen_app_lock_off), fragment.appLockStatusView.getText().toString());
        AlertDialog dialog = AppUtils.dialog;
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.thankyou_title), text(dialog.getWindow().getDecorView(), R.id.title));
        // Idling lets the ad be placed into the dialog's holder before its child count is checked.
        idle();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.ad_holder)).getChildCount());

        dialog.findViewById(R.id.txtOk).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(AppPrefs.isAppLocked());
        // Confirming turns on the whole-app lock, and the fragment's status text updates without
        // the screen being rebuilt.
        assertEquals(app.getString(R.string.screen_app_lock_on), fragment.appLockStatusView.getText().toString());

        // With the lock already on, a pending thank-you is dropped without a dialog.
        app.thankYouPending = true;
        resume();
        assertSame(dialog, AppUtils.dialog);
        assertFalse(app.thankYouPending);
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        launch(new Intent());
        // The drawer has ten rows. Row 3 opens the communication group, so its header is visible,
        // while row 4's header is gone.
        assertEquals(10, home.drawerList.getAdapter().getCount());
        View row3 = home.drawerList.getAdapter().getView(3, null, home.drawerList);
        assertEquals(app.getString(R.string.communication), text(row3, R.id.header));
        assertEquals(View.VISIBLE, row3.findViewById(R.id.header).getVisibility());
        assertNotNull(((ImageView) row3.findViewById(R.id.icon)).getDrawable());
        View row4 = home.drawerList.getAdapter().getView(4, null, home.drawerList);
        assertEquals(View.GONE, row4.findViewById(R.id.header).getVisibility());

        home.drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it: no exit dialog is created and the home
        // fragment remains.
        home.onBackPressed();
        // The close slides: step its frames until it settles.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, MILLISECONDS);
            home.drawerLayout.computeScroll();
        }
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(home.exitDialog);
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void backFromAScreenReturnsHomeAndAtTheRootTheExitDialogDecides() {
        launch(new Intent());
        drawer(2);
        // Back from the screen opened by entry 2 returns to the home fragment and leaves one
        // back-stack entry.
        home.onBackPressed();
        settle();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

        // At the root, back shows the exit dialog. No keeps the activity running; Yes finishes it.
        home.onBackPressed();
        Dialog exit = home.exitDialog;
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btnNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        home.exitDialog.findViewById(R.id.btnYes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateCheckOfflineShowsNothing() {
        launch(new Intent());
        assertNotNull(updateCheck);
        // The captured update check runs with no network and must show no dialog and leave the
        // activity open.
        updateCheck.run();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(home.isFinishing());
    }
}
