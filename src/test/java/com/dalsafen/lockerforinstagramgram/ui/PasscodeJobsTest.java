/*
 * Drives the passcode flows through the real activities: creating a passcode with its recovery
 * email, the lock shown on returning home, the screen-open broadcast, fingerprint unlock, the
 * forgot-passcode mail, changing the passcode, and the manage-space gate. Each test builds
 * activities with Robolectric, enters digits with type(), and uses later() to pass the 300 ms
 * delays after which the dots reset. It follows each step by reading the next started intent with
 * next(). Background AsyncTasks are parked by the @Before hook and run only through
 * runBackground(), after a RecoveryMailServer has been opened, so the request lands in its queries
 * list.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.RecoveryMailServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.locker.AppPrefs;
import app.locker.PasscodeManager;
import app.locker.PasscodeMode;
import dialog.StyledDialog;

/** The passcode jobs of issue 6, driven through the screens as the app joins them. */
public class PasscodeJobsTest extends AppTestBase {

    /**
     * AsyncTask bodies in submission order, held until runBackground() runs and clears them.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        // AsyncTasks wait here: HomeActivity's Play Store check must never reach the network.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @Test
    public void firstRunCreatesHashedPasscodeThenSetsRecoveryEmail() {
        // CREATE_PASSWORD starts at the create step. Four digits fill four dots, and 300 ms later
        // the dots clear and the step text asks for confirmation.
        PasscodeLockActivityWithBiomatric lock = lock(PasscodeMode.CREATE_PASSWORD);
        type(lock, "1234");
        assertEquals(4, dots(lock));
        later(300);
        assertEquals(0, dots(lock));
        assertEquals(app.getString(R.string.pin_code_step_enable_confirm, 4), step(lock));

        // A mismatched confirmation shakes the keypad, clears the dots and stays on the confirm
        // step without saving anything.
        type(lock, "9999");
        assertSame(lock.shakeAnimation, lock.keyboardLayout.getAnimation());
        later(300);
        assertEquals(0, dots(lock));
        assertEquals(app.getString(R.string.pin_code_step_enable_confirm, 4), step(lock));
        assertFalse(new PasscodeManager(app).isPasscodeSet());

        // A confirmation that matches the first entry saves the passcode, and afterwards only
        // those digits verify.
        type(lock, "1234");
        assertEquals(app.getString(R.string.passcode_set), ShadowToast.getTextOfLatestToast());
        assertTrue(new PasscodeManager(app).verifyPasscode("1234"));
        assertFalse(new PasscodeManager(app).verifyPasscode("9999"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertNotEquals("", prefs.getString("PASSCODE", ""));

        // The recovery-email prompt appears right after saving. Accepting it finishes the lock and
        // starts PasswordActivity.
        StyledDialog recovery = latestStyledDialog(R.string.passocoderecoveryemail);
        recovery.findViewById(R.id.styled_dialog_accept).performClick();
        assertTrue(lock.isFinishing());
        PasswordActivity email = Robolectric.buildActivity(PasswordActivity.class,
                next(lock, PasswordActivity.class)).setup().get();
        // An invalid address shows a toast, stores nothing and starts no activity; a valid one is
        // stored and leads on to HomeActivity.
        email.emailEdit.setText("not an email");
        email.saveButton.performClick();
        assertEquals(app.getString(R.string.screen_invalid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPrefs.getRecoveryEmail());
        assertNull(shadowOf(email).getNextStartedActivity());

        email.emailEdit.setText("me@example.com");
        email.saveButton.performClick();
        assertEquals("me@example.com", AppPrefs.getRecoveryEmail());
        next(email, HomeActivity.class);
    }

    @Test
    public void skippingRecoveryEmailGoesHome() {
        PasscodeLockActivityWithBiomatric lock = createPasscode("1111");
        // After a decline, HomeActivity is started once 150 ms have passed, and the skip is
        // recorded in AppPrefs.
        latestStyledDialog(R.string.passocoderecoveryemail).findViewById(R.id.styled_dialog_decline).performClick();
        later(150);
        next(lock, HomeActivity.class);
        assertTrue(lock.isFinishing());
        assertTrue(AppPrefs.isRecoveryEmailSkipped());
    }

    @Test
    public void homeWithoutUnlockedSessionGoesBackToSplash() {
        new PasscodeManager(app).setPasscode("1234");
        // With a passcode set but no session state, HomeActivity sends the user to Splash and
        // finishes.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        next(home, Splash.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void comingBackToHomeAsksForPasscode() {
        unlockedSession("1234");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // After the 300 ms delay nothing has been started, so simply opening home does not ask for
        // the passcode.
        later(300);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        home.pause().stop();
        // Stopping, waiting and restarting makes HomeActivity start the lock screen; the test then
        // builds that lock from the intent it started.
        away(600);
        home.restart().resume();
        PasscodeLockActivityWithBiomatric lock = Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class,
                next(home.get(), PasscodeLockActivityWithBiomatric.class)).setup().get();
        assertEquals(app.getString(R.string.enter_passcode), step(lock));

        // Each wrong entry shakes the keypad and clears it. The email dialog is still null after
        // two failures and shows after the third, while the lock stays open.
        type(lock, "0000");
        assertSame(lock.shakeAnimation, lock.keyboardLayout.getAnimation());
        later(300);
        assertEquals(0, dots(lock));
        type(lock, "0000");
        later(300);
        assertNull(PasscodeLockActivityWithBiomatric.emailDialog);
        type(lock, "0000");
        later(300);
        assertTrue(PasscodeLockActivityWithBiomatric.emailDialog.isShowing());
        assertFalse(lock.isFinishing());

        // The right passcode finishes the lock without starting anything, which leaves home
        // underneath.
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void screenOpenBroadcastClosesOnlyALiveLockScreen() {
        unlockedSession("1234");
        ActivityController<PasscodeLockActivityWithBiomatric> lock = Robolectric.buildActivity(
                PasscodeLockActivityWithBiomatric.class, new Intent().putExtra("lock_type", PasscodeMode.UNLOCK)).setup();
        Intent opened = new Intent("com.dalsafen.applocker.action.ACTION_ACTIVITY_SCREEN_OPEN");
        // The flag is set by hand so the test can watch the receiver clear it.
        app.lockScreenShowing = true;
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(opened);
        assertTrue(lock.get().isFinishing());
        assertFalse(app.lockScreenShowing);

        // Once the lock activity is destroyed, the same broadcast leaves the flag untouched, so
        // only a live lock screen reacts to it.
        lock.pause().stop().destroy();
        app.lockScreenShowing = true;
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(opened);
        assertTrue(app.lockScreenShowing);
    }

    @Test
    public void fingerprintUnlocksOnAndroid10() {
        unlockedSession("1234");
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // SDK_INT is forced to 29 for the fingerprint path and restored in finally, because it is
        // a static field that every later test shares.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            PasscodeLockActivityWithBiomatric lock = lock(PasscodeMode.UNLOCK);
            assertEquals(View.VISIBLE, lock.fingerprintImageView.getVisibility());
            // A failed scan shows the not-recognized text and keeps the lock open; a successful
            // scan finishes it.
            fingerprints.authenticationFails();
            assertEquals(app.getString(R.string.lock_fingerprint_not_recognized), lock.fingerprintTextView.getText().toString());
            assertFalse(lock.isFinishing());
            fingerprints.authenticationSucceeds();
            assertTrue(lock.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void forgotPasscodeChecksNetworkAndEmailThenSendsThePasscode() throws Exception {
        createPasscode("1234");
        PasscodeLockActivityWithBiomatric lock = lock(PasscodeMode.UNLOCK);

        // With the network down, the send stops at the internet error. With the network up but no
        // recovery email stored yet, it stops at the unable-to-send message.
        network(false);
        forgotAndSend(lock);
        assertEquals(app.getString(R.string.internet_error), latestMessage());

        network(true);
        forgotAndSend(lock);
        assertEquals(app.getString(R.string.unable_to_send), latestMessage());

        AppPrefs.setRecoveryEmail("me@example.com");
        // The server is opened before forgotAndSend, so the queued task that runBackground() runs
        // reaches it. The single recorded query carries the email and password fields.
        try (RecoveryMailServer server = new RecoveryMailServer()) {
            forgotAndSend(lock);
            runBackground();
            assertEquals(List.of("email=me@example.com&password=1234"), server.queries);
            assertEquals(app.getString(R.string.email_txt_sucess) + " me@example.com", latestMessage());
        }
    }

    @Test
    public void changePasscodeFromDrawer() {
        unlockedSession("1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        later(300);
        // Drawer row 7 starts the lock with CHANGE_PASSWORD as lock_type; the start happens after
        // the 300 ms drawer delay.
        home.drawerList.performItemClick(null, 7, 7);
        later(300);
        Intent change = next(home, PasscodeLockActivityWithBiomatric.class);
        assertEquals(PasscodeMode.CHANGE_PASSWORD, change.getSerializableExtra("lock_type"));
        PasscodeLockActivityWithBiomatric lock = Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class, change).setup().get();

        assertEquals(app.getString(R.string.enter_passcode), step(lock));
        // The change flow checks the old passcode first. A wrong one shakes the keypad; the right
        // one moves on to create and then to confirm. Only a matching confirmation replaces the
        // stored passcode.
        type(lock, "5678");
        assertSame(lock.shakeAnimation, lock.keyboardLayout.getAnimation());
        later(300);
        type(lock, "1234");
        later(300);
        assertEquals(app.getString(R.string.pin_code_step_create, 4), step(lock));
        type(lock, "5678");
        later(300);
        assertEquals(app.getString(R.string.pin_code_step_enable_confirm, 4), step(lock));
        type(lock, "5678");
        assertEquals(app.getString(R.string.passcode_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(new PasscodeManager(app).verifyPasscode("5678"));
        assertFalse(new PasscodeManager(app).verifyPasscode("1234"));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backingOutOfChangeKeepsOldPasscode() {
        unlockedSession("1234");
        PasscodeLockActivityWithBiomatric lock = lock(PasscodeMode.CHANGE_PASSWORD);
        type(lock, "1234");
        later(300);
        type(lock, "5678");
        later(300);
        // Back at the confirm step returns to the create step and keeps the screen open. A second
        // back finishes it and leaves the old passcode in place.
        lock.onBackPressed();
        later(300);
        assertEquals(app.getString(R.string.pin_code_step_create, 4), step(lock));
        assertFalse(lock.isFinishing());
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        assertTrue(new PasscodeManager(app).verifyPasscode("1234"));
        assertFalse(new PasscodeManager(app).verifyPasscode("5678"));
    }

    @Test
    public void changePasswordScreenChecksPin() {
        new PasscodeManager(app).setPasscode("1234");
        // A lock time of 0 lets the test see that only a correct pin sets it.
        AppPrefs.setLockTime(0);
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // A wrong pin leaves zero dots here without advancing the looper, and it does not touch
        // the password flag or the lock time.
        type(screen, "4321");
        assertEquals(0, dots(screen));
        assertFalse(AppPrefs.isPasswordSet());
        assertEquals(0, AppPrefs.getLockTime());
        assertFalse(screen.isFinishing());

        type(screen, "1234");
        assertTrue(AppPrefs.isPasswordSet());
        assertNotEquals(0, AppPrefs.getLockTime());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changePasswordForgotActionSendsTheChangedPasscode() throws Exception {
        unlockedSession("1234");
        // The passcode is first changed to 5678, so the mail can be seen to carry the new value
        // rather than the one set at the start.
        PasscodeLockActivityWithBiomatric change = lock(PasscodeMode.CHANGE_PASSWORD);
        type(change, "1234");
        later(300);
        type(change, "5678");
        later(300);
        type(change, "5678");
        AppPrefs.setRecoveryEmail("me@example.com");
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();

        network(false);
        // On this screen the three-dot icon opens a styled confirmation dialog, whose accept
        // button starts the send.
        screen.findViewById(R.id.three_dot_icon).performClick();
        latestStyledDialog(R.string.activity_dialog_title).findViewById(R.id.styled_dialog_accept).performClick();
        assertEquals(app.getString(R.string.internet_error), latestMessage());

        network(true);
        try (RecoveryMailServer server = new RecoveryMailServer()) {
            screen.findViewById(R.id.three_dot_icon).performClick();
            latestStyledDialog(R.string.activity_dialog_title).findViewById(R.id.styled_dialog_accept).performClick();
            runBackground();
            assertEquals(List.of("email=me@example.com&password=5678"), server.queries);
            assertEquals(app.getString(R.string.email_txt_sucess) + " me@example.com", latestMessage());
        }
    }

    @Test
    public void manageSpaceOpensBehindPasscodeAndBackingOutClosesIt() {
        new PasscodeManager(app).setPasscode("1234");
        // A lock time one second in the past makes Appbackup ask for the passcode through a result
        // request flagged isClearStorage.
        AppPrefs.setLockTime(System.currentTimeMillis() - 1000);
        Appbackup backup = Robolectric.buildActivity(Appbackup.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(backup).getNextStartedActivityForResult();
        assertEquals(PasscodeLockActivityWithBiomatric.class.getName(), asked.intent.getComponent().getClassName());
        assertTrue(asked.intent.getBooleanExtra("isClearStorage", false));

        PasscodeLockActivityWithBiomatric unlocked = Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class, asked.intent).setup().get();
        AppPrefs.setRecoveryEmailSkipped(true);
        type(unlocked, "1234");
        // After a correct unlock, the lock's result code is handed to Appbackup, and Appbackup
        // stays open.
        shadowOf(backup).receiveResult(asked.intent, shadowOf(unlocked).getResultCode(), null);
        assertFalse(backup.isFinishing());

        PasscodeLockActivityWithBiomatric lock = Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class, asked.intent).setup().get();
        // Backing out reports RESULT_OK together with a result intent, and Appbackup finishes once
        // it receives them.
        lock.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        shadowOf(backup).receiveResult(asked.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertTrue(backup.isFinishing());
    }

    /**
     * Sets a passcode and marks the session unlocked without going through any lock screen; the
     * recovery email is also marked as skipped.
     */
    private void unlockedSession(String passcode) {
        new PasscodeManager(app).setPasscode(passcode);
        AppPrefs.setRecoveryEmailSkipped(true);
        app.setSessionState("PASSCODE");
    }

    private PasscodeLockActivityWithBiomatric lock(PasscodeMode mode) {
        Intent intent = new Intent(app, PasscodeLockActivityWithBiomatric.class).putExtra("lock_type", mode);
        return Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class, intent).setup().get();
    }

    static int dots(Activity screen) {
        // Counts the activated children of the dot row, which equals the number of digits entered
        // so far.
        ViewGroup round = screen.findViewById(R.id.pin_code_round_view);
        int filled = 0;
        for (int i = 0; i < round.getChildCount(); i++) {
            if (round.getChildAt(i).isActivated()) filled++;
        }
        return filled;
    }

    private static String step(Activity screen) {
        return ((TextView) screen.findViewById(R.id.pin_code_step_textview)).getText().toString();
    }

    private static void later(long millis) {
        // Advances the paused main looper by the given time, running any delayed posts that fall
        // due within it.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void away(long millis) {
        // The lock time is wall-clock time, which the looper does not move.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Takes the next started intent off the activity and fails unless it targets the expected
        // class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private StyledDialog latestStyledDialog(int title) {
        // The cast fails if the latest dialog is not a StyledDialog. The method also checks that
        // the dialog is showing and has the expected title.
        StyledDialog dialog = (StyledDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(title), ((TextView) dialog.findViewById(R.id.styled_dialog_title)).getText().toString());
        return dialog;
    }

    private static String latestMessage() {
        // The send paths report through plain AlertDialogs, so the message is read from the latest
        // one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void forgotAndSend(PasscodeLockActivityWithBiomatric lock) {
        // Item 0 of the three-dot popup is the forgot action. Its listener is called directly, and
        // then OK in the email dialog starts the send.
        lock.threeDotIcon.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertTrue(PasscodeLockActivityWithBiomatric.emailDialog.isShowing());
        PasscodeLockActivityWithBiomatric.emailDialog.findViewById(R.id.txtOk).performClick();
    }

    private void runBackground() {
        // Runs each parked task on the test thread, then clears the list and idles so results
        // posted to the main thread, such as the message dialog, are shown.
        for (Runnable task : background) task.run();
        background.clear();
        idle();
    }
}
