/*
 * Watches accessibility events to decide when to cover the target app with a passcode lock, either
 * for the whole app or only for chats saved as locked. Each event goes from onAccessibilityEvent
 * to handleEvent, which drops sending-status events and lets notification reply rows and
 * lock-screen text consume an event before the rest reaches handleWindowEvent. There, composer
 * counts, event text and the saved chat list choose between showPasscodeLock, showLockScreen and
 * handleChatAdded. These methods share mutable fields such as packageName, className, firstText,
 * secondText, chatText, canLock, replyMatched and lockScreenDetected, so every handler depends on
 * handleEvent having set packageName and className for the current event first. Up to API 29 the
 * lock is an AppLockActivityOverLay built by createOverlay; on later versions a passcode activity
 * is started instead. onServiceConnected assigns the context field that the chat-list loads,
 * toasts and activity launches use.
 */
package com.dalsafen.lockerforinstagramgram.service;

import app.locker.AppConstants;
import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.locker.PasscodeMode;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import callback.OverlayCallback;

import com.lib.managers.AppLockActivityOverLay;
import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.UILApplication;
import com.dalsafen.lockerforinstagramgram.ui.ChatAccessAdActivity;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;
import com.dalsafen.lockerforinstagramgram.ui.PasscodeLockActivityWithBiomatric;
import com.dalsafen.lockerforinstagramgram.ui.RateUsDialog;

import java.util.List;

import dialog.DialogStyle;
import dialog.StyledDialog;
import app.model.ChatItem;

public class InstaAccessibilityServiceHandler1 extends AccessibilityService {
    public static final String TAG = InstaAccessibilityServiceHandler1.class.getSimpleName();
    /**
     * Assigned to this service in onServiceConnected, and used for loading the saved chats,
     * showing toasts, starting activities and looking up the keyguard.
     */
    public Context context;
    /**
     * Static gate read by showPasscodeLock: a lock is requested only while this is true, and the
     * overlay path clears it when it shows. Branches of handleWindowEvent set it back to true, for
     * example on the app's main activity or on a return from recents, and set it to false for
     * keyboard and ad windows.
     */
    public static boolean canLock = true;
    /**
     * Class name of the last event that passed the call test in handleWindowEvent. An ImageButton
     * event clears it.
     */
    public static String lastCallClass = "";
    /**
     * Starts true. An ImageButton event or event text containing Incoming turns it false, and the
     * call lock and the empty-screen lock in handleWindowEvent fire only while it is false.
     */
    public static boolean notIncoming = true;
    /**
     * Receives the first qualifying TextView text from findChatText. handleChatAdded and
     * isChatInList reset it to empty before each search, because a non-empty value stops the
     * search.
     */
    public String chatText = "";
    /**
     * Set when isLockScreenText sees lock-screen or notification-shade text. While it is set, the
     * next window event from the target package goes to handleLockScreenEvent, which clears it.
     */
    public boolean lockScreenDetected = false;
    /**
     * Holds com.android.systemui after a launcher shows the recents screen. The next target-app
     * event clears it and re-arms canLock, so the return is treated as a fresh entry.
     */
    public String recentsPackage = "";
    /**
     * True when a notification reply row names an active locked chat. handleNotificationEvent
     * stops rechecking system UI rows while it is set, and handleWindowEvent shows the lock on the
     * next target-app event and then clears it.
     */
    public boolean replyMatched = false;
    /**
     * First text entry of the latest target-app event that reached the locked-chat scan. The
     * ModalActivity branch later matches it against the locked chats.
     */
    public String eventText = "";

    /**
     * When true, onServiceConnected opens HomeActivity. Every connection clears it.
     */
    public static boolean launchHomeOnConnect = false;
    public static boolean isUnlocked = false;
    /**
     * Fetched in onCreate on API 23 and above, and left null below that.
     */
    public FingerprintManager fingerprintManager;
    /**
     * Package of the event being handled, set at the start of handleEvent and read by most other
     * methods. showLockScreen and showPasscodeLock act only when it is the target package.
     */
    public String packageName;
    /**
     * Created lazily by createOverlay. It is set to null whenever it is hidden, so the next lock
     * builds a fresh overlay.
     */
    public AppLockActivityOverLay appLockOverlay;
    /**
     * Set when the locked-chat scan in handleWindowEvent requests a passcode. The rest of that
     * event is then skipped, and the flag is reset.
     */
    public boolean chatOpened = false;
    /**
     * First text entry from any event that has two or more entries. It is kept across events, and
     * handleChatAdded uses it to recognise list labels and to name a new chat.
     */
    public String firstText = "";
    /**
     * Second text entry of a FrameLayout event from the target package. handleChatAdded compares
     * it with locked chat names.
     */
    public String secondText = "";
    public String thirdText = "";
    /**
     * Class name of the event being handled, or empty when the event has none.
     */
    public String className;

    /**
     * Reads the package manager's enabled state for this service component. The default state
     * counts as enabled, so only an explicit DISABLED, or a null context, gives false.
     */
    public static boolean isServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        int enabledState = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, InstaAccessibilityServiceHandler1.class));
        return (enabledState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public static boolean isServiceRunning(Context context) {
        if (context == null) {
            return false;
        }

        boolean running = false;
        // The secure setting holds colon-separated package/class entries, so a substring check for
        // this package plus the full class name finds this service.
        String services = Settings.Secure.getString(context.
                getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services != null) {
            running = services.contains(context.getPackageName()
                    + "/" + InstaAccessibilityServiceHandler1.class.getName());
        } else {
            // Fall back to the accessibility manager when the secure setting is unavailable
            String serviceName = InstaAccessibilityServiceHandler1.class.getSimpleName();
            AccessibilityManager manager = (AccessibilityManager)
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager != null && manager.isEnabled()) {
                List<AccessibilityServiceInfo> serviceList
                        = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                if (serviceList != null && serviceList.size() > 0) {
                    for (AccessibilityServiceInfo service : serviceList) {
                        String id = service.getId();
                        // Here an id counts as this service when it starts with the application's
                        // package name and ends with the simple class name.
                        if (!TextUtils.isEmpty(id)
                                && id.startsWith(UILApplication.getInstance().getPackageName())) {
                            if (id.endsWith(serviceName)) {
                                running = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return running;
    }


    /**
     * Raises the whole-app lock once per entry. With the app_lock preference on, a
     * non-notification event from the target package requests a passcode unless the last text
     * stored through AppPrefs already equals the target package. Otherwise it stores packageName,
     * which is the target package here, so later events return false until lock-screen text,
     * recents or a browser stores a different package.
     */
    public final boolean isAppLockTriggered(AccessibilityEvent accessibilityEvent) {
        boolean isLocked = UILApplication.getInstance().getPreferences().getBoolean("app_lock", false);
        if (isLocked && accessibilityEvent.getPackageName().toString().equalsIgnoreCase(AppConstants.INSTAGRAM_PACKAGE)
                && !accessibilityEvent.getClassName().toString().equalsIgnoreCase("android.app.Notification")) {
            if (AppPrefs.getLastText().equalsIgnoreCase(AppConstants.INSTAGRAM_PACKAGE)) {
                return false;
            } else {
                AppPrefs.setLastText(packageName);
                showPasscodeLock(1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        handleEvent(accessibilityEvent);
    }

    /**
     * Recognises a notification row for the target app that offers Reply. The text list needs at
     * least two entries, the app name as the first entry or anywhere in the list, and Reply as the
     * last entry. Example: entries app name, Book club, hi, Reply, with Book club saved as active,
     * set replyMatched. Any other input, including an empty locked list, clears it.
     */
    public final synchronized boolean checkNotificationReply(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent.getText() != null && accessibilityEvent.getText().size() > 0) {
            List<CharSequence> text = accessibilityEvent.getText();
            List<ChatItem> lockedChats = AppUtils.loadSelectedChats(this);
            if (text != null && lockedChats != null && lockedChats.size() > 0) {
                if (text.size() > 1 && ((text.get(0).toString().equalsIgnoreCase("Instagram") ||
                        text.contains("Instagram")) && (text.get(text.size() - 1).toString().equalsIgnoreCase("Reply")))) {
                    if (matchesChatItem(text, lockedChats)) {
                        replyMatched = true;
                        return true;
                    }
                }
            }
        }
        replyMatched = false;
        return false;
    }

    /**
     * Tests every locked chat against every text entry with a substring check, so an entry Book
     * matches a chat named Book club, and inactive chats never match. An empty entry matches any
     * active chat, because every string contains the empty sequence.
     */
    public final synchronized boolean matchesChatItem(List<CharSequence> text, List<ChatItem> lockedChats) {

        boolean replyForLockedChat = false;
        for (ChatItem chat : lockedChats) {
            for (CharSequence name : text) {
                if (chat.getName().contains(name) && chat.isActive()) {
                    replyForLockedChat = true;
                    break;
                }
            }
        }
        return replyForLockedChat;
    }

    /**
     * Uses a substring test, so any class name that contains one of
     * AppConstants.RECENT_ACTIVITY_NAMES counts as a recents screen.
     */
    public final synchronized boolean isRecentActivity(String className) {
        for (String activityClassName : AppConstants.RECENT_ACTIVITY_NAMES) {
            if (className.contains(activityClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the current packageName, so it must run after handleEvent has set it.
     */
    public final synchronized boolean isSystemLauncher() {
        boolean systemLauncher = false;
        for (String launcherPackage : AppConstants.SYSTEM_LAUNCHER_PACKAGES) {
            if (packageName.contains(launcherPackage)) {
                systemLauncher = true;
                break;
            }
        }
        return systemLauncher;
    }

    /**
     * The order of steps matters. packageName and className are refreshed first; sending-status
     * events from the target app are dropped; notification rows and lock-screen text may consume
     * the event; only what is left reaches handleWindowEvent. Each step has its own catch, so an
     * exception in one step is printed and the next step still runs.
     */
    public final synchronized void handleEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent == null || accessibilityEvent.getPackageName() == null) {
            return;
        }
        try {
            packageName = accessibilityEvent.getPackageName().toString();
            // Reset before the null check, so an event without a class never reuses the previous
            // event's class name.
            className = "";
            if (accessibilityEvent.getClassName() != null) {
                className = accessibilityEvent.getClassName().toString();
            }
            if (AppConstants.isDebugMode) {
                Log.e("BeforeStart", "package: " + packageName + " className: " + className + " event.getText()" + accessibilityEvent.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (packageName.equalsIgnoreCase(AppConstants.INSTAGRAM_PACKAGE)) {
                if (accessibilityEvent.getText() != null && accessibilityEvent.getText().size() > 0) {
                    // Events whose first entry shows the Sending… status stop here, so posting a
                    // message does not feed the lock checks.
                    if (accessibilityEvent.getText().get(0).toString().contains("Sending…")) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (handleNotificationEvent(className, accessibilityEvent)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (isLockScreenText(accessibilityEvent)) return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            handleWindowEvent(accessibilityEvent, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a notification event should go no further. On API 28 and above,
     * checkNotificationReply decides Notification-class events; below that, every
     * Notification-class event is swallowed. Widget or ViewGroup events from system UI or the
     * android package are also checked for a reply row, but only until replyMatched is set, so a
     * match stays in place until handleWindowEvent consumes it.
     */
    public final synchronized boolean handleNotificationEvent(String className, AccessibilityEvent accessibilityEvent) {
        boolean returnValue = false;
        if (className.equalsIgnoreCase("android.app.Notification")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return checkNotificationReply(accessibilityEvent);
            }
            returnValue = true;
        } else if (!replyMatched && packageName.equals("com.android.systemui") &&
                (className.startsWith("android.widget.") || className.startsWith("android.view.ViewGroup"))) {
            return checkNotificationReply(accessibilityEvent);
        } else if (!replyMatched && packageName.equals("android") &&
                (className.startsWith("android.widget.") || className.startsWith("android.view.ViewGroup"))) {
            return checkNotificationReply(accessibilityEvent);
        }
        return returnValue;
    }

    /**
     * Detects lock-screen or shade text, either from the first entry (Lock screen, Enter password
     * or fingerprint) or from any entry (Status bar, Use fingerprint, Quick settings.). A match
     * stores packageName as the last text, so isAppLockTriggered asks again when the user returns,
     * and sets lockScreenDetected. Once the flag is set, this check passes events through until
     * handleLockScreenEvent clears it.
     */
    public final synchronized boolean isLockScreenText(AccessibilityEvent accessibilityEvent) {
        if (!lockScreenDetected && accessibilityEvent.getText() != null &&
                accessibilityEvent.getText().size() > 0) {
            List<CharSequence> text = accessibilityEvent.getText();
            if (text != null && text.get(0).toString().contains("Lock screen")) {
                AppPrefs.setLastText(packageName);
                lockScreenDetected = true;
                return true;
            } else if (text != null && text.get(0).toString().contains("Enter password or fingerprint")) {
                AppPrefs.setLastText(packageName);
                lockScreenDetected = true;
                return true;
            } else if (text != null && (text.contains("Status bar") || text.contains("Use fingerprint"))) {
                AppPrefs.setLastText(packageName);
                lockScreenDetected = true;
                return true;
            } else if (text != null && text.contains("Quick settings.")) {
                AppPrefs.setLastText(packageName);
                lockScreenDetected = true;
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasEventText(AccessibilityEvent accessibilityEvent) {
        if (packageName.equalsIgnoreCase(AppConstants.INSTAGRAM_PACKAGE) && accessibilityEvent.getText() != null) {
            accessibilityEvent.getText().size();
        }

        return false;
    }

    /**
     * Clears lockScreenDetected first, so only one target-app event after the lock screen takes
     * this path. The overlay lock then shows if the whole-app lock fires or if the visible chat
     * title belongs to a locked chat. isAppLockTriggered may already have requested a passcode on
     * its own.
     */
    public final synchronized void handleLockScreenEvent(AccessibilityEvent accessibilityEvent) {
        lockScreenDetected = false;
        if (isAppLockTriggered(accessibilityEvent) || hasEventText(accessibilityEvent) ||
                isChatInList(accessibilityEvent)) {
            showLockScreen();
        }
    }

    @Override
    public AccessibilityNodeInfo getRootInActiveWindow() {

        return super.getRootInActiveWindow();
    }

    // Walks the node tree and stores the first non-empty TextView text found in a layout container
    public final synchronized void findChatText(AccessibilityNodeInfo accessibilityNodeInfo) {
        Log.e("TPText_F", "WorkStart");
        if (accessibilityNodeInfo == null) return;
        // Searches depth-first and stops once chatText is non-empty: the loop condition and the
        // early return end the walk at the first TextView child of a ViewGroup, View or
        // LinearLayout that has non-empty text. Callers must clear chatText first, because a
        // non-empty value makes the search do nothing.
        if (accessibilityNodeInfo.getChildCount() > 0 && TextUtils.isEmpty(chatText)) {
            for (int i = 0; i < accessibilityNodeInfo.getChildCount() && TextUtils.isEmpty(chatText); i++) {

                if (accessibilityNodeInfo.getChild(i).getParent() != null &&
                        accessibilityNodeInfo.getChild(i).getClassName() != null &&
                        accessibilityNodeInfo.getChild(i).getClassName().equals("android.widget.TextView") &&
                        (accessibilityNodeInfo.getChild(i).getParent().getClassName().equals("android.view.ViewGroup")
                                || accessibilityNodeInfo.getChild(i).getParent().getClassName().equals("android.view.View") ||
                                accessibilityNodeInfo.getChild(i).getParent().getClassName().equals("android.widget.LinearLayout")) &&
                        accessibilityNodeInfo.getChild(i).getText() != null && accessibilityNodeInfo.getChild(i).getText().length() > 0) {
                    try {

                        // If reading the text throws, chatText is reset so the walk goes on to the
                        // remaining children.
                        chatText = accessibilityNodeInfo.getChild(i).getText().toString();
                        if (AppConstants.isDebugMode) {
                            Log.e("insta_test_6", accessibilityNodeInfo.getChild(i).toString() + "");
                        }
                        if (AppConstants.isDebugMode) {
                            Log.e("TPText_F", chatText + " parent: " + accessibilityNodeInfo.getChild(i).getParent().getClassName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        chatText = "";
                    }
                    if (!TextUtils.isEmpty(chatText)) {
                        Log.e("TPText_F", "WorkBreak AA");
                        return;
                    }

                }
                // Recurses into every child, including a TextView that did not qualify.
                findChatText(accessibilityNodeInfo.getChild(i));
            }
        }
    }

    /**
     * Main decision path for window events, checked in a fixed order in which each early return
     * keeps later checks from running. The order is: record firstText and secondText; the Message
     * quick lock; composer counts from the node tree; a pending reply match; a pending lock-screen
     * return; windows that disarm or re-arm canLock; an open chat thread; the locked-chat scan;
     * the call and empty-screen checks; and last, the whole-app lock. A single catch at the end
     * logs any failure.
     */
    @SuppressLint("NewApi")
    public final synchronized void handleWindowEvent(AccessibilityEvent accessibilityEvent, String className) {
        if (accessibilityEvent == null || accessibilityEvent.getPackageName() == null) {
            return;
        }
        try {
            if (AppConstants.isDebugMode) {
                Log.e("Alex moore 0 event.getText() = ", accessibilityEvent.getText().toString() + " ----- " + packageName + " ----- " + className);
            }
            // Taken together, these conditions require two or more entries. firstText is therefore
            // updated only by multi-entry events and keeps its previous value otherwise.
            if (accessibilityEvent.getText() != null
                    && accessibilityEvent.getText().size() > 0 &&
                    (!(accessibilityEvent.getText().size() == 1
                            && accessibilityEvent.getText().get(0).equals("Instagram")))
                    && (accessibilityEvent.getText().size() > 1)) {
                firstText = accessibilityEvent.getText().get(0) + "";
                if (AppConstants.isDebugMode) {
                    Log.e("Alex_1_event.getText() = ", firstText);
                }
            }
            // secondText is taken only from an event with two or more entries.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                // Both version branches act alike apart from a null check: a FrameLayout event
                // from the target app whose first entry is exactly Message goes straight to
                // showPasscodeLock and ends handling.
                if (accessibilityEvent.getText().size() > 0 && packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && className.equals("android.widget.FrameLayout")) {
                    if (accessibilityEvent.getText().size() > 1) {
                        secondText = accessibilityEvent.getText().get(1) + "";
                    }
                    if (AppConstants.isDebugMode) {
                        Log.e("Alex_moore", secondText);
                    }
                    if (accessibilityEvent.getText().get(0).toString().equals("Message")) {
                        showPasscodeLock(1);
                        return;
                    }
                }
            } else {
                if (accessibilityEvent.getText().size() > 0 && packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && className.equals("android.widget.FrameLayout")) {
                    if (accessibilityEvent.getText().size() > 1 && accessibilityEvent.getText().get(1) != null) {
                        secondText = accessibilityEvent.getText().get(1) + "";
                    }
                    if (AppConstants.isDebugMode) {
                        Log.e("Alex_moore", secondText);
                    }
                    if (accessibilityEvent.getText().get(0).toString().equals("Message")) {
                        showPasscodeLock(1);
                        return;
                    }
                }
            }

            // Prefers the event's own source node and falls back to the active window root. When
            // neither exists, there is nothing to inspect.
            AccessibilityNodeInfo nodeInfo = accessibilityEvent.getSource();
            if (nodeInfo == null) {
                nodeInfo = getRootInActiveWindow();
            }
            if (nodeInfo == null) {
                return;
            }
            // If counting the composers fails, handling ends for this event instead of running the
            // later checks with unknown counts.
            long[] composerCounts = null;
            try {
                composerCounts = getComposerCounts(nodeInfo);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // getComposerCounts returns {container count, edit-text count}. An open thread with
            // one composer gives 1 and 1. A screen with no composer gives 0 and 0.
            long containerCount = composerCounts[0];
            long editTextCount = composerCounts[1];

            Log.e("TPDetail", "package:" + packageName + " className:" + className + " id1:" + editTextCount + " id2:" + containerCount);
            // A reply row matched earlier by checkNotificationReply locks the next target-app
            // event with the overlay. The flag is then cleared so this fires once per match.
            if (replyMatched && packageName.contains(AppConstants.INSTAGRAM_PACKAGE)) {
                showLockScreen();
                replyMatched = false;
                return;
            }
            // After lock-screen text, the first target-app event goes to handleLockScreenEvent,
            // and nothing else runs for it.
            if (lockScreenDetected && packageName.equals(AppConstants.INSTAGRAM_PACKAGE)) {
                try {
                    handleLockScreenEvent(accessibilityEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Opening recents from a system launcher resets the lock state. The launcher package
            // is stored as the last text, which re-arms the whole-app lock. Chat access is turned
            // off, any visible overlay is hidden and dropped, canLock is re-armed, and
            // recentsPackage is marked for the next return.
            if (isSystemLauncher() && !className.startsWith("android.widget.")
                    && isRecentActivity(className)) {
                AppPrefs.setLastAccessPackage("going.to.recent");
                AppPrefs.setLastText(packageName);
                AppPrefs.setChatAccess(false);
                if (appLockOverlay != null && appLockOverlay.getOverlayVisibility() == View.VISIBLE) {
                    appLockOverlay.setOverlayVisibility(View.GONE);
                }
                appLockOverlay = null;
                canLock = true;
                recentsPackage = "com.android.systemui";
                return;
            }
            // An input window from this package re-arms canLock and ends handling, but only while
            // no firstText has been recorded.
            if (packageName.equalsIgnoreCase("com.google.android.googlequicksearchbox") && className.equalsIgnoreCase("android.inputmethodservice.SoftInputWindow")) {
                if (firstText.isEmpty()) {
                    canLock = true;
                    Log.e("Kim_1", "");
                    return;

                }
            }


            // Browser events store the browser as the last text, which re-arms isAppLockTriggered,
            // and they re-arm canLock.
            if (packageName.equalsIgnoreCase("com.android.chrome") || packageName.contains("browser")) {
                AppPrefs.setLastText(packageName);
                canLock = true;
                return;
            }
            // Ad windows disarm canLock and hide and drop any overlay, so the next lock starts
            // from a fresh overlay.
            if (packageName.contains("com.google.android.gms.ads")) {
                canLock = false;
                if (appLockOverlay != null && appLockOverlay.getOverlayVisibility() == View.VISIBLE) {
                    appLockOverlay.setOverlayVisibility(View.GONE);
                }
                appLockOverlay = null;
                return;
            }
            // Keyboard windows of the listed input methods get the same handling as ad windows:
            // canLock is disarmed and the overlay is removed.
            if (className.contains("com.google.android.inputmethod") || className.contains("com.sec.android.inputmethod") || className.contains("android.inputmethodservice.SoftInputWindow")) {
                canLock = false;

                if (appLockOverlay != null && appLockOverlay.getOverlayVisibility() == View.VISIBLE) {
                    appLockOverlay.setOverlayVisibility(View.GONE);
                }
                appLockOverlay = null;
                return;
            }
            // The app's main activity, or a first entry of Back, re-arms canLock and stops here,
            // so reaching the main screen is not locked by the checks below.
            if (packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && (className.equals("com.instagram.mainactivity.MainActivity") || firstText.equalsIgnoreCase("Back"))) {
                canLock = true;
                return;
            }
            // Three cases re-arm canLock without returning: the first target-app event after
            // recents; a last access class equal to this package's name, which is then cleared; or
            // a firstText of Message.
            if (recentsPackage.contains("com.android.systemui") && packageName.equals(AppConstants.INSTAGRAM_PACKAGE)) {
                recentsPackage = "";
                canLock = true;
            } else if (AppPrefs.getLastAccessClass().equals(getPackageName())) {
                AppPrefs.setLastAccessClass("");
                canLock = true;
            } else if (firstText.equalsIgnoreCase("Message")) {
                canLock = true;
            }


            // An ImageButton event sets notIncoming to false, which enables the call lock and the
            // empty-screen lock below, and it forgets the last call class.
            if (className.equals("android.widget.ImageButton")) {
                notIncoming = false;
                lastCallClass = "";
                if (AppConstants.isDebugMode) {
                    Log.e("classname_name_img", "classname_name_img");
                }
            }
            // One composer container and one composer text field mean a chat thread is open.
            // handleChatAdded then handles the event exclusively.
            if (packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && editTextCount == 1 && containerCount == 1) {

                if (AppConstants.isDebugMode) {
                    Log.e("insta_test_8", accessibilityEvent.getText().toString() + " - " + editTextCount + " - " + containerCount);
                }


                handleChatAdded(accessibilityEvent);
                return;

            }


            // The size tests amount to a non-empty list, so any target-app event with at least one
            // text entry reaches the locked-chat scan.
            if (accessibilityEvent.getText() != null && accessibilityEvent.getText().size() > 0 && packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && (accessibilityEvent.getText().size() > 1 || accessibilityEvent.getText().size() == 1)) {


                // Only the first entry is compared, and it must equal a locked chat's name
                // exactly. The scan stops at the first matching chat whether or not a lock was
                // requested.
                eventText = "" + accessibilityEvent.getText().get(0);
                if (!TextUtils.isEmpty(eventText)) {
                    List<ChatItem> lockedChats = AppUtils.loadSelectedChats(context);
                    if (AppConstants.isDebugMode) {
                        Log.e("Alex 7 7", chatOpened + "");
                    }
                    if (lockedChats.size() > 0) {
                        for (int i = 0; i < lockedChats.size(); i++) {
                            if (AppConstants.isDebugMode) {
                                Log.e("Alex 8 app name", eventText + " ====== " + lockedChats.get(i).getName() + " =========== " + lockedChats.get(i).isActive() + " ==== " + canLock);
                            }
                            if (eventText.equals(lockedChats.get(i).getName()) && lockedChats.get(i).isActive()) {
                                AppPrefs.setLockedPackageName(eventText);
                                AppPrefs.setChatLocked(true);

                                // A matching event from an EditText, LinearLayout or
                                // AutoCompleteTextView re-arms canLock before the timing test.
                                if (packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && (className.equals("android.widget.EditText") || className.equals("android.widget.LinearLayout") || className.equals("android.widget.AutoCompleteTextView"))) {
                                    canLock = true;
                                }
                                // Worked timing: a lock at time T stores T+1000 as the lock time,
                                // and this test needs now > T+1000+500. Another lock from here
                                // therefore cannot fire until 1.5 seconds after T.
                                if (canLock && System.currentTimeMillis() > (AppPrefs.getLockTime() + 500) && lockedChats.get(i).isActive()) {
                                    if (AppConstants.isDebugMode) {
                                        Log.e("Alex 8 8", "Alex 8");
                                        Log.e("Alex moore 3_3", packageName);
                                    }
                                    chatOpened = true;
                                    ChatAccessAdActivity.chatName = lockedChats.get(i).getName();
                                    showPasscodeLock(1);
                                    AppPrefs.setLockTime(System.currentTimeMillis() + 1000);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // When the scan above requested a lock, the rest of this event is skipped and the flag
            // is reset for the next event.
            if (chatOpened) {
                chatOpened = false;
                if (AppConstants.isDebugMode) {
                    Log.e("Kim_6", "");
                }
                return;
            }
            // Joins the whole text list into one string without its brackets, so JOIN or Incoming
            // is found in any entry.
            String eventTextForNotProfile = "";
            if (accessibilityEvent.getText() != null) {
                eventTextForNotProfile = accessibilityEvent.getText().toString();
                eventTextForNotProfile = eventTextForNotProfile.replace("[", "");
                eventTextForNotProfile = eventTextForNotProfile.replace("]", "");
            }

            // A Home image, or an Incoming entry below, clears AppConstants.isFeatureDisabled.
            // Incoming also sets notIncoming to false and re-arms canLock.
            if (className.equals("android.widget.ImageView") && accessibilityEvent.getText().size() > 0 && accessibilityEvent.getText().get(0).equals("Home")) {
                AppConstants.isFeatureDisabled = false;
            }
            if (accessibilityEvent.getText() != null &&
                    (accessibilityEvent.getText().toString().contains("Incoming") ||
                            eventTextForNotProfile.contains("Incoming"))) {
                AppConstants.isFeatureDisabled = false;
                notIncoming = false;
                canLock = true;
            }

            // A ViewGroup event with no composer on screen locks when the feature flag is clear
            // and notIncoming is false. It also moves the lock time one second ahead.
            if (packageName.equals(AppConstants.INSTAGRAM_PACKAGE) && className.equals("android.view.ViewGroup") && editTextCount == 0 && containerCount == 0 && !AppConstants.isFeatureDisabled && !notIncoming) {
                if (AppConstants.isDebugMode) {
                    Log.e("insta_alex_10", "insta_alex_10");
                }
                showPasscodeLock(1);
                AppPrefs.setLockTime(System.currentTimeMillis() + 1000);

            }
            // With the whole-app lock on, the lock itself is raised once per visit by
            // isAppLockTriggered below.
            if (UILApplication.getInstance().getPreferences().getBoolean("app_lock", false) && accessibilityEvent.getText() != null &&
                    accessibilityEvent.getText().size() > 0 && packageName.equals(AppConstants.INSTAGRAM_PACKAGE)) {
                if (AppConstants.isDebugMode) {
                    Log.e("Alex moore 5", packageName);
                    Log.e("Alex moore 5 last", AppPrefs.getLastAccessPackage());
                }
                // Records the target package as the last accessed package before the call checks.
                AppPrefs.setLastAccessPackage(packageName);
                if (AppConstants.isDebugMode) {
                    Log.e("Alex_package_1", packageName + " ----- " + className + " -------- " + accessibilityEvent.getText().toString() + " ----- " + AppConstants.isFeatureDisabled);
                }
                // The same 500 ms margin past the stored lock time gates the call check and the
                // modal check.
                if (packageName.equalsIgnoreCase(AppConstants.INSTAGRAM_PACKAGE) && System.currentTimeMillis() > (AppPrefs.getLockTime() + 500)) {
                    if (AppConstants.isDebugMode) {
                        Log.e("Alex_package_2", packageName + " ----- " + accessibilityEvent.getText().get(0));
                        Log.e("Alex_package_3", className + "-----" + notIncoming);


                        System.out.println("Sam condition_test 1  = " + (className.equals("com.instagram.rtc.activity.RtcCallActivity")));
                        System.out.println("Sam condition_test 2  = " + ((accessibilityEvent.getText().get(0).equals("Instagram Call"))));
                        System.out.println("Sam condition_test 3  = " + ((accessibilityEvent.getText().get(0).equals("JOIN"))));
                        System.out.println("Sam condition_test 4  = " + (eventTextForNotProfile.contains("JOIN")));
                        System.out.println("Sam condition_test 5  = " + (className.equals("com.instagram.modal.ModalActivity")));
                        System.out.println("Sam condition_test 6  = " + (eventTextForNotProfile.contains("JOIN")));
                        System.out.println("Sam condition_test 7  = " + (accessibilityEvent.getText()));
                    }

                    // Because && binds tighter than ||, this is true for the call activity whose
                    // first entry is Instagram Call, or for any class whose first entry is JOIN,
                    // or whose joined text contains JOIN.
                    if ((className.equals("com.instagram.rtc.activity.RtcCallActivity") &&
                            accessibilityEvent.getText().get(0).equals("Instagram Call") ||
                            accessibilityEvent.getText().get(0).equals("JOIN") || eventTextForNotProfile.contains("JOIN"))) {
                        lastCallClass = className;
                        if (AppConstants.isDebugMode) {
                            Log.e("Alex_package_4", AppConstants.isFeatureDisabled + "-----" + notIncoming);
                        }
                        // The call lock needs the feature flag to be clear and notIncoming to be
                        // false.
                        if (!AppConstants.isFeatureDisabled && !notIncoming) {
                            if (AppConstants.isDebugMode) {
                                Log.e("insta_alex_1", "insta_alex_1");
                            }
                            showPasscodeLock(1);

                        }

                    } else if (className.equals("com.instagram.modal.ModalActivity")) {
                        if (AppConstants.isDebugMode) {
                            Log.e("insta_test_model_5", " " + eventText + " ----------- " + accessibilityEvent.getText());
                        }

                        // In a ModalActivity, the eventText from the scan above is matched against
                        // every active locked chat. Unlike that scan, this loop does not stop at
                        // the first match.
                        if (!TextUtils.isEmpty(eventText)) {
                            List<ChatItem> lockedChats = AppUtils.loadSelectedChats(context);
                            for (int i = 0; i < lockedChats.size(); i++) {
                                if (AppConstants.isDebugMode) {
                                    Log.e("insta_test_model_5", " " + eventText + " ----------- " + accessibilityEvent.getText());
                                    Log.e("insta_test_model_5", " " + canLock + "----------" + lockedChats.toString());
                                }

                                if (eventText.equals(lockedChats.get(i).getName()) && lockedChats.get(i).isActive()) {
                                    if (AppConstants.isDebugMode) {
                                        Log.e("insta_alex_md_1", "insta_alex_1");
                                    }
                                    showPasscodeLock(1);
                                    AppPrefs.setLockTime(System.currentTimeMillis() + 1000);

                                }
                            }
                        }
                    }

                    if (AppConstants.isDebugMode) {
                        Log.e("classname_name_af", lastCallClass + "---------" + className + "-----" + notIncoming);
                    }
                }
            }
            // With the whole-app lock on and the keyguard restricting input, the overlay is made
            // visible and a passcode is requested before any other check. Handling then ends.
            if (UILApplication.getInstance().getPreferences().getBoolean("app_lock", false)) {
                if (AppConstants.isDebugMode) {
                    Log.e("insta_lock", "insta lock");
                }
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    if (appLockOverlay == null) {
                        createOverlay();
                    }
                    appLockOverlay.setOverlayVisibility(View.VISIBLE);
                    showPasscodeLock(1);
                    return;
                }
            }

            // isAppLockTriggered may request a passcode itself. The branches below then add a
            // lock: a passcode in the keyguard case, or the overlay through showLockScreen for
            // call, JOIN or modal screens and for events with no text.
            if (isAppLockTriggered(accessibilityEvent)) {
                if (AppConstants.isDebugMode) {
                    Log.e("insta_test_2", accessibilityEvent.getText() + "");
                }
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    if (appLockOverlay == null) {
                        createOverlay();
                    }
                    appLockOverlay.setOverlayVisibility(View.VISIBLE);
                    showPasscodeLock(1);
                    return;
                } else if (accessibilityEvent.getText().size() > 0) {

                    if ((className.equals("com.instagram.rtc.activity.RtcCallActivity") && accessibilityEvent.getText().get(0).equals("Instagram Call")) || (accessibilityEvent.getText().get(0).equals("JOIN")) || (className.equals("com.instagram.modal.ModalActivity"))) {
                        if (AppConstants.isDebugMode) {
                            Log.e("insta_test_2_2", AppConstants.isFeatureDisabled + "");
                        }
                        if (!AppConstants.isFeatureDisabled) {
                            if (AppConstants.isDebugMode) {
                                Log.e("insta_alex_3", "insta_alex_3");
                            }
                            showLockScreen();
                            AppPrefs.setLockTime(System.currentTimeMillis() + 1000);
                        }
                    }
                } else {
                    if (AppConstants.isDebugMode) {
                        Log.e("insta_test_2_", AppConstants.isFeatureDisabled + "");
                    }
                    if (AppConstants.isDebugMode) {
                        Log.e("insta_alex_4", "insta_alex_4");
                    }

                    showLockScreen();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Alex_moore", e.getMessage());
        }
    }


    /**
     * Runs when a chat thread is open. It first reads the thread title into chatText, from the
     * event source and then from the window root. A firstText that looks like a list label locks
     * only when it is Message or the app name and secondText names an active locked chat.
     * Otherwise, unless chatText is itself a label, the title becomes a ChatItem. In chat access
     * mode that item is added to the saved list; outside it, a saved item can lock the chat.
     */
    public final synchronized void handleChatAdded(AccessibilityEvent accessibilityEvent) {
        chatText = "";
        findChatText(accessibilityEvent.getSource());
        if (chatText.equals("")) {
            findChatText(getRootInActiveWindow());
        }

        if (AppConstants.isDebugMode) {
            Log.e("Alex_1_event_1", firstText + " ----- " + chatText);
        }
        // Example: firstText Message and secondText Book club, with Book club saved as active,
        // request a passcode and move the lock time one second ahead. firstText Chat on its own
        // does nothing in this branch.
        if (firstText.equalsIgnoreCase("Chat") || firstText.contains("unread message")
                || firstText.contains("Authenticated") || firstText.equalsIgnoreCase("Message...")
                || firstText.contains("Message") || firstText.equalsIgnoreCase("Instagram")) {

            if (AppConstants.isDebugMode) {
                Log.e("insta_alex_8", firstText + " ====== " + secondText);
            }
            if (!secondText.isEmpty() && (firstText.equals("Message") || firstText.equals("Instagram"))) {
                List<ChatItem> lockedChats = AppUtils.loadSelectedChats(context);
                for (int i = 0; i < lockedChats.size(); i++) {
                    if (secondText.equals(lockedChats.get(i).getName()) && lockedChats.get(i).isActive()) {
                        if (AppConstants.isDebugMode) {
                            Log.e("insta_alex_8_", lockedChats.get(i).getName() + " ====== " + secondText);
                        }
                        showPasscodeLock(1);
                        AppPrefs.setLockTime(System.currentTimeMillis() + 1000);
                    }
                }
            }


        } else if (chatText.equals("0") || chatText.equalsIgnoreCase("Chat") || chatText.contains("unread message")
                || chatText.contains("Authenticated") || chatText.equalsIgnoreCase("Message...")
                || chatText.contains("Message") || chatText.equalsIgnoreCase("Message")) {

            // A title that is itself a label, or a count of 0, is not a chat name, so nothing
            // happens.
            if (AppConstants.isDebugMode) {
                Log.e("insta_alex_9", chatText);
            }
        } else {

            if (AppConstants.isDebugMode) {
                Log.e("Alex_1_event_2", firstText + " ----- " + chatText);
            }
            // At least one of the two texts must be present to name a chat, and firstText takes
            // priority when it is set.
            if (chatText.length() > 0 || firstText.length() > 0) {
                if (packageName.equalsIgnoreCase(AppConstants.INSTAGRAM_PACKAGE)) {
                    List<ChatItem> lockedChats = AppUtils.loadSelectedChats(this);
                    ChatItem chat = new ChatItem();
                    if (AppConstants.isDebugMode) {
                        Log.e("Alex_1_event_3", firstText + " ----- " + chatText);
                    }
                    chat.setName(!TextUtils.isEmpty(firstText) ? firstText : chatText);
                    // Chat access mode means the user is picking a chat to lock. The item goes to
                    // the front of the saved list unless it is already there, a toast reports the
                    // outcome, the mode is switched off, the lock time moves 800 ms ahead and
                    // HomeActivity opens.
                    if (AppPrefs.isChatAccess()) {
                        if (AppConstants.isDebugMode) {
                            Log.e("Alex_1_event_4", firstText + " ----- " + chatText);
                        }
                        chat.setSelected(false);
                        // Duplicates are decided by the list's contains, that is, by
                        // ChatItem.equals.
                        if (!lockedChats.contains(chat)) {
                            if (AppConstants.isDebugMode) {
                                Log.e("Alex_1_event_5", firstText + " ----- " + chatText);
                            }
                            chat.setVisible(true);
                            chat.setLocked(false);
                            chat.setId(AppUtils.randomIndex());
                            // Saved as visible and not locked, with a random id. When the stored
                            // interstitial interval is 0, the current time is stored as that
                            // interval.
                            lockedChats.add(0, chat);
                            AppUtils.saveChats(context, lockedChats);
                            Toast.makeText(context, "Chat/Group added successfully.", Toast.LENGTH_SHORT).show();
                            canLock = true;
                            long currentTime = System.currentTimeMillis();
                            long interstitialInterval = AppPrefs.getInterstitialAdInterval();
                            if (interstitialInterval == 0) {
                                AppPrefs.setInterstitialAdInterval(currentTime);
                            }
                        } else {
                            canLock = true;
                            // The duplicate toast is posted 200 ms later on a Handler bound to the
                            // current thread's looper.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "Already exist.", Toast.LENGTH_SHORT).show();
                                }
                            }, 200);

                        }
                        AppPrefs.setChatAccess(false);
                        AppPrefs.setLockTime(System.currentTimeMillis() + 800);
                        if (AppConstants.isDebugMode) {
                            Log.e("is_chat_add", "" + chatText);
                        }
                        Intent intent = new Intent(context, HomeActivity.class);
                        // If starting the activity with setFlags throws, the intent is retried
                        // with addFlags. An exception from the second start is not caught here and
                        // ends in handleWindowEvent's catch.
                        try {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("AdFlag", 1);

                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (AppConstants.isDebugMode) {
                                Log.e("is_chat_add_1", e.getMessage());
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("AdFlag", 1);

                            context.startActivity(intent);
                        }
                        AppPrefs.setChatAccess(false);


                    } else {

                        // Outside chat access mode, the title is checked against the saved list. A
                        // saved chat marks the chat-locked state and may lock when canLock is set
                        // and 100 ms have passed since the stored lock time.
                        chat.setSelected(true);


                        if (lockedChats.contains(chat)) {
                            AppPrefs.setLockedPackageName(chatText);
                            AppPrefs.setChatLocked(true);


                            if (canLock && System.currentTimeMillis() > (AppPrefs.getLockTime() + 100)) {
                                if (AppConstants.isDebugMode) {
                                    Log.e("insta_test_5", " " + accessibilityEvent.getText());
                                    Log.e("insta_test_5", " " + lockedChats.toString());
                                    Log.e("insta_test_5", " " + chat.toString());
                                }
                                if (AppConstants.isDebugMode) {
                                    Log.e("insta_alex_5", "insta_alex_5");
                                }
                                // A chat named after the app itself never locks.
                                if (chat.getName().equalsIgnoreCase("Instagram")) return;


                                // A RecyclerView event disarms canLock without locking. Only a
                                // ModalActivity event requests a passcode here, and every other
                                // class falls through so that canLock is disarmed as well.
                                if (className.contains("androidx.recyclerview.widget.RecyclerView")) {
                                    canLock = false;
                                    return;
                                } else if (className.contains("com.instagram.modal.ModalActivity")) {
                                    if (packageName.equals(AppConstants.INSTAGRAM_PACKAGE)) {
                                        showPasscodeLock(1);
                                    }
                                }

                            }
                            // Any event that found a saved chat leaves canLock false, so another
                            // branch must re-arm it before the next lock.
                            canLock = false;


                        } else {
                            // A title that is not in the saved list clears the chat-locked state.
                            AppPrefs.setChatLocked(false);
                        }

                    }

                }
            }
        }


    }

    /**
     * Finds the visible title the same way handleChatAdded does, then reports whether a ChatItem
     * with that name, marked selected, is in the saved list. An empty title gives false without
     * loading the list.
     */
    public final synchronized boolean isChatInList(AccessibilityEvent accessibilityEvent) {
        chatText = "";

        findChatText(accessibilityEvent.getSource());
        if (chatText.equals("")) {
            findChatText(getRootInActiveWindow());
        }

        if (chatText.length() > 0) {
            List<ChatItem> lockedChats = AppUtils.loadSelectedChats(this);
            ChatItem chat = new ChatItem();
            chat.setName(chatText);
            chat.setSelected(true);
            if (lockedChats.contains(chat)) {
                return true;
            }
        }
        return false;
    }

    // Counts the direct-message composer views present in the given window
    public final synchronized long[] getComposerCounts(AccessibilityNodeInfo nodeInfo) {
        List<AccessibilityNodeInfo> composerTextAreaContainer = nodeInfo.findAccessibilityNodeInfosByViewId(packageName + ":id/row_thread_composer_textarea_container");
        List<AccessibilityNodeInfo> composerEditText = nodeInfo.findAccessibilityNodeInfosByViewId(packageName + ":id/row_thread_composer_edittext");
        // Thread composer ids are tried first. When neither is found, the media viewer composer
        // ids are counted instead, so both screens report through the same pair. The ids include
        // packageName, so only views of the current event's package count.
        if (composerTextAreaContainer.size() == 0 && composerEditText.size() == 0) {
            composerTextAreaContainer = nodeInfo.findAccessibilityNodeInfosByViewId(packageName + ":id/direct_visual_message_viewer_composer");
            composerEditText = nodeInfo.findAccessibilityNodeInfosByViewId(packageName + ":id/direct_expiring_media_viewer_composer_edit_text");
        }
        return new long[]{composerTextAreaContainer.size(), composerEditText.size()};
    }


    /**
     * Shows the lock only for target-package events and, unlike showPasscodeLock, ignores canLock.
     * Up to API 29 it shows the overlay with lock type 1. Later versions start the biometric
     * passcode activity excluded from recents, and a failed start is only logged.
     */
    public final synchronized void showLockScreen() {

        if (!packageName.equals(AppConstants.INSTAGRAM_PACKAGE)) {
            return;
        }
        if (appLockOverlay == null) {
            Log.e("insta_test_22", " -------- ");


            createOverlay();
        }

        Log.e("insta_alex_6", "insta_alex_6");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            appLockOverlay.setLockType(1);
            appLockOverlay.setOverlayVisibility(View.VISIBLE);
            if (AppConstants.isDebugMode) {
                Log.e("accessbilityShow Q", "below OS 11");
            }
        } else {
            if (AppConstants.isDebugMode) {
                Log.e("accessbilityShow Q abv", "OS 11 and above");
            }
            Intent intent = new Intent(getApplicationContext(), PasscodeLockActivityWithBiomatric.class);
            intent.putExtra("isClearStorage", false);
            intent.putExtra("isLock", true);
            intent.putExtra("lock_type", PasscodeMode.UNLOCK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                if (AppConstants.isDebugMode) {
                    Log.e("accessbilityShow E ", ex.getMessage());
                }
                ex.printStackTrace();
            }
        }


    }

    /**
     * Uses the same version split as showLockScreen but is gated by canLock, with lock type 0 on
     * the overlay path. Only the overlay path clears canLock; the activity path leaves it
     * unchanged, so later calls are held back only by the callers' lock-time tests.
     */
    public final synchronized void showPasscodeLock(int i) {


        Log.e("Alex_package_5", packageName);
        if (!packageName.equals(AppConstants.INSTAGRAM_PACKAGE)) {
            return;
        }
        if (appLockOverlay == null) {
            createOverlay();
        }
        Log.e("insta_alex_7", "insta_alex_7 -- " + canLock);

        if (canLock && appLockOverlay != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                canLock = false;
                appLockOverlay.setLockType(0);
                appLockOverlay.setOverlayVisibility(View.VISIBLE);
                if (AppConstants.isDebugMode) {
                    Log.e("accessbilityShow Q", "below OS 11");
                }

            } else {

                Log.e("Alex_package_6", packageName);

                if (AppConstants.isDebugMode) {
                    Log.e("accessbilityShow Q abv", "OS 11 and above");
                }
                Intent intent = new Intent(getApplicationContext(), PasscodeLockActivityWithBiomatric.class);
                intent.putExtra("isClearStorage", false);
                intent.putExtra("isLock", true);
                intent.putExtra("lock_type", PasscodeMode.UNLOCK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    if (AppConstants.isDebugMode) {
                        Log.e("accessbilityShow E ", ex.getMessage());
                    }
                    ex.printStackTrace();
                }
            }


        }

    }


    /**
     * Builds a fresh overlay bound to this service with lock type 0 and an empty action callback,
     * and overrides its PIN and forgot-password hooks. Nothing here shows it; callers set its
     * visibility.
     */
    public void createOverlay() {


        appLockOverlay = new AppLockActivityOverLay(this, 0, new OverlayCallback() {
            @Override
            public void onAction() {
            }
        }) {
            @Override
            public void onPinFailure(int type) {
                Log.e("onPinFailure", "onPinFailure ");

            }

            // A correct PIN hides and drops the overlay, so the next lock builds a new one.
            // Without the whole-app lock, the lock time becomes now, which makes the 500 ms checks
            // hold back new locks briefly.
            @Override
            public void onPinSuccess(int type) {
                Log.e("onPinSuccess", "onPinSuccess " + AppPrefs.getRateAppTime());
                if (InstaAccessibilityServiceHandler1.this.appLockOverlay != null) {
                    InstaAccessibilityServiceHandler1.this.appLockOverlay.setOverlayVisibility(View.GONE);
                }
                InstaAccessibilityServiceHandler1.this.appLockOverlay = null;
                if (!UILApplication.getInstance().getPreferences().getBoolean("app_lock", false)) {
                    AppPrefs.setLockTime(System.currentTimeMillis());
                }
                // Rate prompt schedule: a stored 0 schedules the first prompt one day ahead
                // (86,400,000 ms). Once that time has passed, and unless the stored value is -1,
                // the next prompt goes nine days ahead (777,600,000 ms, still within int range
                // before widening) and RateUsDialog opens.
                if (AppPrefs.getRateAppTime() == 0) {
                    long time = 24 * 60 * 60 * 1000;
                    AppPrefs.setRateAppTime(time + System.currentTimeMillis());
                } else if (AppPrefs.getRateAppTime() < System.currentTimeMillis() && AppPrefs.getRateAppTime() != -1) {
                    long time = 9 * 24 * 60 * 60 * 1000;
                    AppPrefs.setRateAppTime(time + System.currentTimeMillis());
                    InstaAccessibilityServiceHandler1.this.startActivity(new Intent(InstaAccessibilityServiceHandler1.this.context, RateUsDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            // Builds a non-cancelable, centred dialog from string resources. It gets an overlay
            // window type because a service has no activity window to attach it to. Accept passes
            // the current overlay to AppUtils.sendPasswordEmailFromOverlay, and decline does
            // nothing.
            @Override
            public void showForgotDialog() {


                Log.e("showForgotDialog", "showForgotDialog ");
                final Resources res = InstaAccessibilityServiceHandler1.this.context.getResources();
                StyledDialog.Builder dialogBuilder = new StyledDialog.Builder(
                        InstaAccessibilityServiceHandler1.this.context,
                        res.getString(R.string.activity_dialog_title),
                        res.getString(R.string.activity_dialog_accept));
                dialogBuilder.setContent(res.getString(R.string.activity_dialog_content));
                dialogBuilder.setDeclineText(res.getString(R.string.activity_dialog_decline));
                dialogBuilder.setCancelable(false);

                dialogBuilder.setTypeface(Typeface.SANS_SERIF);
                dialogBuilder.setAcceptColor(res.getColor(R.color.light_blue_500));
                dialogBuilder.setDeclineColor(res.getColor(R.color.light_blue_500));
                dialogBuilder.setIconVisible(false);
                dialogBuilder.setTitleAlignment(DialogStyle.Alignment.CENTER);
                dialogBuilder.setContentAlignment(DialogStyle.Alignment.CENTER);
                dialogBuilder.setDividerVisible(false);
                StyledDialog alertDialog = dialogBuilder.build();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setButtonListener(new StyledDialog.ButtonListener() {
                    @Override
                    public void onAccept() {

                        AppUtils.sendPasswordEmailFromOverlay(InstaAccessibilityServiceHandler1.this.context, InstaAccessibilityServiceHandler1.this.appLockOverlay);
                    }

                    @Override
                    public void onDecline() {
                    }

                });
                alertDialog.getWindow().setType(AppUtils.getOverlayWindowType());
                alertDialog.show();


            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        }
    }

    /**
     * If the service is destroyed while its component is disabled or while it is missing from the
     * enabled list, AppUtils.showAccessibilityNotification is called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isServiceEnabled(this) ||
                !isServiceRunning(this)) {
            AppUtils.showAccessibilityNotification(this);
        }
    }

    /**
     * Makes the same check when the task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (!isServiceEnabled(this) ||
                !isServiceRunning(this)) {
            AppUtils.showAccessibilityNotification(this);
        }
    }


    /**
     * context stays null until it is assigned here. When launchHomeOnConnect was set, the lock
     * time is reset to now and HomeActivity opens. The flag is cleared either way, so only one
     * connection acts on it.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        context = this;
        System.out.println("onServiceConnected");
        if (launchHomeOnConnect) {
            AppPrefs.setLockTime(System.currentTimeMillis());
            Intent intent = new Intent(context, HomeActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        launchHomeOnConnect = false;
    }

    @Override
    public void onInterrupt() {

    }
}
