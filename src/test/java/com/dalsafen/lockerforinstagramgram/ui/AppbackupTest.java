/*
 * Checks the manage-space screen Appbackup. It must show cache and data sizes once background
 * measurement finishes, and empty the cache when that row is tapped. It must clear all user data
 * only after the user confirms a dialog. openWithCachedFile puts a known 2048-byte file in the
 * cache before the screen starts, so the expected cache label can be computed with Formatter.
 * waitFor then keeps the main looper running until the background results reach the views.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.locker.AppConstants;

public class AppbackupTest extends AppTestBase {

    /** Opens the screen as the system's "Manage space" does, with a 2048-byte file in the cache. */
    private Appbackup openWithCachedFile() throws IOException {
        // try-with-resources closes the file before the activity starts, so the size the screen
        // measures is already final.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.tmp"))) {
            out.write(new byte[2048]);
        }
        // The app's own way to let one resume pass without the passcode screen.
        AppConstants.isAdsDisabled = true;
        return Robolectric.buildActivity(Appbackup.class).setup().get();
    }

    /** The sizes are measured on background threads; runs the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The ten-second cap makes a label that never changes fail the assertion below instead of
        // hanging the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The sleep gives the background threads time to finish, and idle then runs the
            // updates they posted to the main looper.
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more after the loop, so a timeout ends in a plain
        // assertion failure.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Appbackup screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSizesAndClearingCacheEmptiesItAndShowsNewSize() throws Exception {
        Appbackup screen = openWithCachedFile();
        // Each label is its string resource followed by one space and Formatter's text, for
        // example the cache label followed by the formatted form of 2048.
        String cacheLabel = screen.getString(R.string.cache_size_label) + " ";
        String dataLabel = screen.getString(R.string.data_size_label) + " ";
        waitFor(() -> text(screen, R.id.clear_cache).equals(cacheLabel + Formatter.formatFileSize(screen, 2048))
                && text(screen, R.id.clear_data).startsWith(dataLabel));
        // The data size is only required to differ from zero, since its exact value is not fixed
        // by the test.
        assertNotEquals(dataLabel + Formatter.formatFileSize(screen, 0), text(screen, R.id.clear_data));
        assertTrue(screen.findViewById(R.id.ll_clear_cache).isEnabled());

        screen.findViewById(R.id.clear_cache).performClick();
        waitFor(() -> text(screen, R.id.clear_cache).equals(cacheLabel + Formatter.formatFileSize(screen, 0)));
        assertFalse(new File(app.getCacheDir(), "img.tmp").exists());
        // With the cache at zero the cache row is disabled, so the row cannot be used to clear an
        // empty cache again.
        assertFalse(screen.findViewById(R.id.ll_clear_cache).isEnabled());
    }

    @Test
    public void clearDataAsksFirstThenClears() throws Exception {
        Appbackup screen = openWithCachedFile();
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);

        screen.findViewById(R.id.ll_clear_data).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.del_confirm_msg), shadowOf(dialog).getMessage().toString());
        // Showing the dialog alone must not clear anything.
        assertFalse(shadowOf(activityManager).isApplicationUserDataCleared());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // the button's click is posted; it then waits a second before clearing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Clearing ends by finishing the screen, which waitFor watches before the ActivityManager
        // shadow is asked whether data was cleared.
        waitFor(screen::isFinishing);
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
    }
}
