/*
 * Exercises InstaAccessibilityServiceHandler1 by feeding it synthetic accessibility events whose
 * source trees mimic chat screens. Each test then checks which activity the service starts, what
 * it saves through AppUtils and AppPrefs, and what toasts it shows. Tests build node trees with
 * node and threadScreen and send them through deliver. They read back started activities one at a
 * time with nextStarted, so an assertNull right after assertLockStarted proves the lock fired only
 * once. Most tests save chats and set the lock time before connect. A custom node shadow makes
 * view-id lookups work on these hand-built trees.
 */
package com.dalsafen.lockerforinstagramgram.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.ui.ChatAccessAdActivity;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;
import com.dalsafen.lockerforinstagramgram.ui.PasscodeLockActivityWithBiomatric;
import com.dalsafen.lockerforinstagramgram.ui.RateUsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.locker.PasscodeManager;
import app.model.ChatItem;
import enums.KeyboardButton;

/**
 * Registering the shadow for the whole class means every view-id lookup the service makes walks
 * the children attached through shadowOf(node).addChild.
 */
@Config(shadows = InstaAccessibilityServiceTest.ShadowNodeWithIds.class)
public class InstaAccessibilityServiceTest extends AppTestBase {

    /**
     * Package name set on events that should count as the watched app. The tests expect events
     * with other package names to match no chat, and to count as leaving the app when the
     * whole-app lock is on.
     */
    static final String IG = "com.instagram.android";

    /**
     * Robolectric leaves AccessibilityNodeInfo.findAccessibilityNodeInfosByViewId to the system
     * connection; here it searches the node and its children by view id, as the window would.
     */
    @Implements(AccessibilityNodeInfo.class)
    public static class ShadowNodeWithIds extends ShadowAccessibilityNodeInfo {
        @RealObject
        AccessibilityNodeInfo self;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            collect(self, viewId, found);
            return found;
        }

        static void collect(AccessibilityNodeInfo node, String viewId, List<AccessibilityNodeInfo> found) {
            // viewId is the receiver of equals, so nodes with a null id never match and never
            // throw.
            if (viewId.equals(node.getViewIdResourceName())) {
                found.add(node);
            }
            // The search is depth-first, so matches come back in pre-order, and the starting node
            // is included when its own id matches.
            for (int i = 0; i < node.getChildCount(); i++) {
                collect(node.getChild(i), viewId, found);
            }
        }
    }

    /**
     * Set by connect and used by deliver, so every test must call connect before delivering an
     * event.
     */
    InstaAccessibilityServiceHandler1 service;

    InstaAccessibilityServiceHandler1 connect() {
        service = Robolectric.setupService(InstaAccessibilityServiceHandler1.class);
        // setupService only creates the service, so onServiceConnected is called by hand because
        // nothing binds it in a test.
        service.onServiceConnected();
        return service;
    }

    /**
     * Children are attached through the Robolectric shadow, so getChildCount and getChild can walk
     * the tree without any real views behind it.
     */
    static AccessibilityNodeInfo node(String className, String viewId, String text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setViewIdResourceName(viewId);
        node.setText(text);
        for (AccessibilityNodeInfo child : children) {
            shadowOf(node).addChild(child);
        }
        return node;
    }

    /** An open Instagram thread: its title and one composer (container + edit text). */
    static AccessibilityNodeInfo threadScreen(String title) {
        // The title TextView comes first and the composer container second. The container and edit
        // text carry the composer view ids that the id lookup finds.
        return node("android.view.ViewGroup", null, null,
                node("android.widget.TextView", null, title),
                node("android.widget.FrameLayout", IG + ":id/row_thread_composer_textarea_container", null,
                        node("android.widget.EditText", IG + ":id/row_thread_composer_edittext", null)));
    }

    void deliver(String pkg, String className, AccessibilityNodeInfo source, String... texts) {
        // Every event has type TYPE_WINDOW_CONTENT_CHANGED; only package, class name, text list
        // and source differ between calls.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(className);
        event.getText().addAll(Arrays.asList(texts));
        // A null source leaves the event with no node, which is how notification rows are sent
        // here, so nothing below them can be searched.
        if (source != null) {
            ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
        }
        service.onAccessibilityEvent(event);
    }

    /** An Instagram screen with text but no composer. */
    void instagram(String className, String... texts) {
        // A bare FrameLayout carries no composer id, so these events never look like an open
        // thread.
        deliver(IG, className, node("android.widget.FrameLayout", null, null), texts);
    }

    /**
     * Appends to whatever list is already stored, so saving the same name twice stores a
     * duplicate. Selected is always true, and locked decides whether the chat triggers the lock.
     */
    void saveChat(String name, boolean locked) {
        List<ChatItem> chats = AppUtils.loadSelectedChats(app);
        ChatItem chat = new ChatItem();
        chat.setName(name);
        chat.setSelected(true);
        chat.setLocked(locked);
        chats.add(chat);
        AppUtils.saveChats(app, chats);
    }

    Intent nextStarted() {
        // Takes the oldest activity start not yet read, or null when none remain; each call
        // consumes one start.
        return shadowOf(app).getNextStartedActivity();
    }

    void assertLockStarted() {
        Intent intent = nextStarted();
        assertEquals(PasscodeLockActivityWithBiomatric.class.getName(), intent.getComponent().getClassName());
        // A start without the isLock extra reads as false and fails, so this tells a lock prompt
        // apart from other starts of the passcode screen.
        assertTrue(intent.getBooleanExtra("isLock", false));
    }

    /** The lock windows were last set a minute ago. */
    static void unlockedAMinuteAgo() {
        // 60000 ms is one minute before now. Tests that call this expect a locked chat to lock on
        // its first matching event.
        AppPrefs.setLockTime(System.currentTimeMillis() - 60000);
    }

    @Test
    public void chatAccessModeAddsTheOpenThreadOnce() {
        connect();
        AppPrefs.setChatAccess(true);
        // With chat-access mode on, a thread whose title and event text both read alice is
        // expected to be saved. The service should also show the success toast, start HomeActivity
        // with AdFlag 1, and switch the mode off.
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "alice");

        assertEquals("alice", AppUtils.loadSelectedChats(app).get(0).getName());
        assertEquals("Chat/Group added successfully.", ShadowToast.getTextOfLatestToast());
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("AdFlag", 0));
        assertFalse(AppPrefs.isChatAccess());

        AppPrefs.setChatAccess(true);
        // A second capture of the same thread must leave the list at one entry.
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "alice");
        assertEquals(1, AppUtils.loadSelectedChats(app).size());
        // idleFor(199) followed by idleFor(1) pins the duplicate toast to exactly 200 ms after the
        // event. At 199 ms the latest toast is still the earlier success message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals("Chat/Group added successfully.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Already exist.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isChatAccess());
    }

    @Test
    public void lockedChatNameStartsTheLockOncePerWindow() {
        saveChat("alice", true);
        saveChat("bob", false);
        unlockedAMinuteAgo();
        connect();

        // bob is saved but unlocked, and alice arrives from another package, so neither event may
        // start anything.
        instagram("android.widget.TextView", "bob");
        deliver("com.whatsapp", "android.widget.TextView", node("android.widget.FrameLayout", null, null), "alice");
        assertNull(nextStarted());

        // The first event from the watched package that names locked alice starts the lock and
        // sets the chat-locked flag. It also stores the name in ChatAccessAdActivity.chatName,
        // which the ad screen later shows after unlocking.
        instagram("android.widget.TextView", "alice");
        assertLockStarted();
        assertTrue(AppPrefs.isChatLocked());
        assertEquals("alice", ChatAccessAdActivity.chatName);

        // The same event straight after starts nothing, so one lock is raised per run of matching
        // events rather than per event.
        instagram("android.widget.TextView", "alice");
        assertNull(nextStarted());
    }

    @Test
    public void frameLayoutEventsNamingALockedChatLock() {
        saveChat("alice", true);
        unlockedAMinuteAgo();
        connect();
        // Events of class FrameLayout that name a locked chat are expected to lock just as
        // TextView events do.
        instagram("android.widget.FrameLayout", "alice");
        assertLockStarted();

        // A thread whose title reads "Instagram" is matched by the name that follows it.
        deliver(IG, "android.widget.FrameLayout", threadScreen("Instagram"), "Instagram", "alice");
        assertLockStarted();
    }

    @Test
    public void wholeAppLockLocksOnceUntilTheUserLeaves() {
        // app_lock set to true in the app's preferences turns on locking for any screen of the
        // watched app, with no chat saved at all.
        app.getPreferences().edit().putBoolean("app_lock", true).apply();
        connect();

        instagram("android.widget.TextView", "Feed");
        assertLockStarted();
        // Each assertNull right after assertLockStarted checks that one event started exactly one
        // activity.
        assertNull(nextStarted());
        instagram("android.widget.TextView", "Feed");
        assertNull(nextStarted());

        // An event from another package counts as leaving, so the next event from the watched
        // package locks again.
        deliver("com.android.chrome", "android.widget.FrameLayout", node("android.widget.FrameLayout", null, null), "page");
        instagram("android.widget.TextView", "Feed");
        assertLockStarted();
        assertNull(nextStarted());

        // The system UI recents screen also counts as leaving, even though its event carries no
        // text.
        deliver("com.android.systemui", "com.android.systemui.recents.RecentsActivity", node("android.widget.FrameLayout", null, null));
        instagram("android.widget.TextView", "Feed");
        assertLockStarted();
        assertNull(nextStarted());
    }

    @Test
    public void replyNotificationForLockedChatLocksTheNextInstagramWindow() {
        saveChat("alice", true);
        connect();

        // A Reply notification row naming carol, who is not saved, must not make a later event
        // lock.
        deliver(IG, "android.app.Notification", null, "Instagram", "carol", "hi", "Reply");
        instagram("android.widget.TextView", "Direct");
        assertNull(nextStarted());

        // For locked alice the notification row starts nothing by itself. It only makes the next
        // event from the watched package lock, and only once.
        deliver(IG, "android.app.Notification", null, "Instagram", "alice", "hi", "Reply");
        assertNull(nextStarted());
        instagram("android.widget.TextView", "Direct");
        assertLockStarted();
        instagram("android.widget.TextView", "Direct");
        assertNull(nextStarted());

        // The same reply row in the expanded shade comes from system UI.
        deliver("com.android.systemui", "android.widget.FrameLayout", null, "Instagram", "alice", "hi", "Reply");
        instagram("android.widget.TextView", "Direct");
        assertLockStarted();
    }

    @Test
    public void chatAccessModeSkipsSendingEventsAndGenericTitles() {
        connect();
        AppPrefs.setChatAccess(true);
        // All three events must be rejected: a first text of Sending…, a title that reads like an
        // unread-count line, and a first text of Chat. None of them saves a chat, shows a toast or
        // ends chat-access mode.
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "Sending…");
        deliver(IG, "android.widget.LinearLayout", threadScreen("2 unread messages"), "x");
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "Chat", "x");
        assertTrue(AppUtils.loadSelectedChats(app).isEmpty());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(AppPrefs.isChatAccess());

        // The name followed by an Active now line is accepted, so a trailing status text does not
        // block the capture.
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "alice", "Active now");
        assertEquals("alice", AppUtils.loadSelectedChats(app).get(0).getName());
    }

    @Test
    public void afterTheDeviceLockScreenOnlyALockedThreadLocks() {
        saveChat("alice", true);
        connect();
        // After a system UI Lock screen event, an open thread of unlocked bob starts nothing.
        deliver("com.android.systemui", "android.widget.FrameLayout", null, "Lock screen");
        deliver(IG, "android.widget.LinearLayout", threadScreen("bob"), "bob");
        assertNull(nextStarted());

        // After the same Lock screen event, alice's thread locks, and an immediate repeat does not
        // lock again.
        deliver("com.android.systemui", "android.widget.FrameLayout", null, "Lock screen");
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "alice");
        assertLockStarted();
        deliver(IG, "android.widget.LinearLayout", threadScreen("alice"), "alice");
        assertNull(nextStarted());
    }

    static void type(View screen, String pin) {
        // Clicks the keypad view tagged with the KeyboardButton constant named BUTTON_ plus the
        // digit. A character with no matching constant makes valueOf throw
        // IllegalArgumentException.
        for (char digit : pin.toCharArray()) {
            screen.findViewWithTag(KeyboardButton.valueOf("BUTTON_" + digit)).performClick();
        }
    }

    @Test
    public void rightPasscodeClosesTheLockScreenAndOpensTheChatAdForUnpaidUser() {
        new PasscodeManager(app).setPasscode("1234");
        AppPrefs.setRecoveryEmailSkipped(true);
        saveChat("alice", true);
        unlockedAMinuteAgo();
        connect();
        instagram("android.widget.TextView", "alice");
        // The intent the service started is passed to buildActivity, so the lock screen receives
        // the same isLock extra.
        PasscodeLockActivityWithBiomatric lock = Robolectric
                .buildActivity(PasscodeLockActivityWithBiomatric.class, nextStarted()).setup().get();
        final List<Intent> closed = new ArrayList<>();
        // The receiver collects lock-closed broadcasts, so a wrong PIN (no broadcast) can be told
        // apart from a right one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed.add(intent);
            }
        }, new IntentFilter("com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_CLOSED"));

        type(lock.getWindow().getDecorView(), "9999");
        // A full second of idle time lets any delayed handling of the wrong PIN run before the
        // test checks that the screen stayed open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.isFinishing());
        assertTrue(closed.isEmpty());

        type(lock.getWindow().getDecorView(), "1234");
        idle();
        assertTrue(lock.isFinishing());
        // The broadcast sent when the matching PIN closes the screen carries isUnlock set to true.
        assertTrue(closed.get(0).getBooleanExtra("isUnlock", false));
        Intent ad = nextStarted();
        assertEquals(ChatAccessAdActivity.class.getName(), ad.getComponent().getClassName());
        ChatAccessAdActivity adScreen = Robolectric.buildActivity(ChatAccessAdActivity.class, ad).setup().get();
        // The ad screen shows alice, the chat whose event raised the lock.
        assertEquals("alice", adScreen.chatNameView.getText().toString());
    }

    @Test
    public void overlayLockOnAndroid10AndBelowUnlocksWithPinAndSchedulesRating() {
        new PasscodeManager(app).setPasscode("1234");
        saveChat("alice", true);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 and restored in finally, because a changed static field would
        // otherwise leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            unlockedAMinuteAgo();
            connect();
            WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
            instagram("android.widget.TextView", "alice");
            // At SDK 29 the lock is an overlay view added to the WindowManager, not a started
            // activity.
            assertNull(nextStarted());
            View overlay = service.appLockOverlay.overlayView;
            assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(overlay));

            type(overlay, "1234");
            // The right PIN removes the overlay and schedules the rating prompt one day ahead. The
            // 5000 ms delta absorbs the time between the write and this check.
            assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(overlay));
            long day = 24 * 60 * 60 * 1000L;
            assertEquals(System.currentTimeMillis() + day, AppPrefs.getRateAppTime(), 5000);
            assertNull(nextStarted());

            // Setting the rating time one millisecond in the past makes the prompt due at the next
            // unlock.
            AppPrefs.setRateAppTime(System.currentTimeMillis() - 1);
            unlockedAMinuteAgo();
            instagram("com.instagram.mainactivity.MainActivity");
            instagram("android.widget.TextView", "alice");
            type(service.appLockOverlay.overlayView, "1234");
            // With the prompt due, unlocking starts RateUsDialog and moves the next prompt nine
            // days ahead.
            assertEquals(RateUsDialog.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(System.currentTimeMillis() + 9 * day, AppPrefs.getRateAppTime(), 5000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
