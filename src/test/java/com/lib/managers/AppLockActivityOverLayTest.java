/*
 * Exercises the overlay lock that the accessibility service adds as a window when it sees a chat
 * opened in the watched package. Setup forces SDK_INT to 29, stores passcode 1234 and connects the
 * service, and @After restores SDK_INT because the field is static and shared. openChat() feeds
 * the service a content-change event and returns the overlay the service holds. type() and dots()
 * work on that overlay's own keypad and dot views, since no activity is involved.
 */
package com.lib.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.RecoveryMailServer;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.locker.AppConstants;
import app.locker.AppPrefs;
import app.locker.PasscodeManager;
import dialog.StyledDialog;
import enums.KeyboardButton;

/** The overlay lock the accessibility service draws over Instagram on Android 10 and below. */
public class AppLockActivityOverLayTest extends AppTestBase {

    private final int sdk = Build.VERSION.SDK_INT;
    private InstaAccessibilityServiceHandler1 service;

    @Before
    public void android10ServiceWithPasscode() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        new PasscodeManager(app).setPasscode("1234");
        service = Robolectric.setupService(InstaAccessibilityServiceHandler1.class);
        // onServiceConnected is called explicitly after setup, so the service is ready before any
        // event arrives.
        service.onServiceConnected();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void overlayLocksUntilTheRightPin() {
        AppLockActivityOverLay overlay = openChat();
        // The overlay is a view added through the service's window manager with the accessibility
        // overlay type.
        assertTrue(windows().contains(overlay.overlayView));
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, overlay.layoutParams.type);
        assertEquals(app.getString(R.string.enter_passcode),
                ((TextView) overlay.overlayView.findViewById(R.id.pin_code_step_textview)).getText().toString());

        // C removes one digit, so 12 then C leaves one dot. Three zeros then make the four digits
        // 1000, a wrong pin, which clears the dots while the overlay stays up.
        type(overlay, "12");
        assertEquals(2, dots(overlay));
        type(overlay, "C");
        assertEquals(1, dots(overlay));
        type(overlay, "000");
        assertEquals(0, dots(overlay));
        assertEquals(View.VISIBLE, overlay.getOverlayVisibility());
        assertSame(overlay, service.appLockOverlay);

        // The lock time is reset to 0 so the test can see the correct pin set it again.
        AppPrefs.setLockTime(0);
        // The right pin removes the overlay view from the window manager and clears the service's
        // reference to it.
        type(overlay, "1234");
        assertFalse(windows().contains(overlay.overlayView));
        assertNull(service.appLockOverlay);
        assertNotEquals(0, AppPrefs.getLockTime());
    }

    @Test
    public void forgotActionOffersEmailAndShowsItsMessageOverTheLock() throws Exception {
        createPasscode("1234");
        AppPrefs.setRecoveryEmail("me@example.com");
        AppLockActivityOverLay overlay = openChat();
        network(false);

        overlay.overlayView.findViewById(R.id.three_dot_icon).performClick();
        StyledDialog forgot = (StyledDialog) ShadowDialog.getLatestDialog();
        assertTrue(forgot.isShowing());
        // A service has no activity window, so the forgot dialog and the message that follows both
        // use the accessibility overlay type to appear above the lock.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, forgot.getWindow().getAttributes().type);
        forgot.findViewById(R.id.styled_dialog_accept).performClick();

        ShadowAlertDialog message = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.internet_error), message.getMessage().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().type);
        assertEquals(View.VISIBLE, overlay.getOverlayVisibility());

        network(true);
        // AsyncTasks now run as soon as they are submitted, so idle() only has to deliver their
        // results to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try (RecoveryMailServer server = new RecoveryMailServer()) {
            overlay.overlayView.findViewById(R.id.three_dot_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.styled_dialog_accept).performClick();
            idle();
            assertEquals(List.of("email=me@example.com&password=1234"), server.queries);
            assertEquals(app.getString(R.string.email_txt_sucess) + " me@example.com",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    /** Instagram opens a chat: the service raises the overlay. */
    private AppLockActivityOverLay openChat() {
        // The event carries the watched package, a FrameLayout class name and two text items, one
        // of them Message; given these, the service shows the overlay.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(AppConstants.INSTAGRAM_PACKAGE);
        event.setClassName("android.widget.FrameLayout");
        event.getText().add("Message");
        event.getText().add("alice");
        service.onAccessibilityEvent(event);
        assertEquals(View.VISIBLE, service.appLockOverlay.getOverlayVisibility());
        return service.appLockOverlay;
    }

    private List<View> windows() {
        // The views currently added to the service's window manager, read from its Robolectric
        // shadow.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private static void type(AppLockActivityOverLay overlay, String keys) {
        View keypad = overlay.overlayView.findViewById(R.id.pin_code_keyboard_view);
        for (char key : keys.toCharArray()) {
            // Keys are matched to keypad buttons by tag: C to BUTTON_CLEAR and a digit d to
            // BUTTON_d. Any other character makes valueOf throw IllegalArgumentException.
            keypad.findViewWithTag(key == 'C' ? KeyboardButton.BUTTON_CLEAR : KeyboardButton.valueOf("BUTTON_" + key)).performClick();
        }
    }

    private static int dots(AppLockActivityOverLay overlay) {
        // The activated dots in the overlay's round view equal the number of digits entered so
        // far.
        ViewGroup round = overlay.overlayView.findViewById(R.id.pin_code_round_view);
        int filled = 0;
        for (int i = 0; i < round.getChildCount(); i++) {
            if (round.getChildAt(i).isActivated()) filled++;
        }
        return filled;
    }
}
