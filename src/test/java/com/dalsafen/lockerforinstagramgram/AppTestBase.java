/*
 * Shared base for the Robolectric tests. Before every test it puts the app's static state back to
 * the values of a fresh process and routes outside connections to a dead local port. Subclasses
 * use app as their application, plus helpers that create a passcode, switch network state, type on
 * the PIN keyboard and run queued main-looper work.
 */
package com.dalsafen.lockerforinstagramgram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;
import com.dalsafen.lockerforinstagramgram.ui.ChatAccessAdActivity;
import com.dalsafen.lockerforinstagramgram.ui.PasscodeLockActivityWithBiomatric;
import com.dalsafen.lockerforinstagram.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lib.views.KeyboardView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.locker.AppConstants;
import app.locker.AppUtils;
import app.locker.PasscodeMode;
import app.locker.SettingsManager;
import common.BillingManager;
import enums.KeyboardButton;

/**
 * Robolectric keeps static fields from one test to the next; every test starts from the values
 * a new process has. The app calls fixed outside hosts (store page, tracking, email): every
 * connection but one to this machine goes to a closed port here, so nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public UILApplication app;

    @Before
    public void resetProcessState() {
        // The application Robolectric built for the current test, cast to the app's own class and
        // assigned again before each test.
        app = (UILApplication) RuntimeEnvironment.getApplication();
        // A nulled singleton is rebuilt on its next getInstance, so none of them carries a context
        // or settings over from an earlier test.
        SettingsManager.instance = null;
        BillingManager.instance = null;
        InstaAccessibilityServiceHandler1.canLock = true;
        InstaAccessibilityServiceHandler1.lastCallClass = "";
        InstaAccessibilityServiceHandler1.notIncoming = true;
        InstaAccessibilityServiceHandler1.launchHomeOnConnect = false;
        InstaAccessibilityServiceHandler1.isUnlocked = false;
        AppConstants.isAdsDisabled = false;
        AppConstants.isFeatureDisabled = false;
        AppConstants.isAppUnlocked = false;
        AppUtils.interstitialAd = null;
        AppUtils.dialog = null;
        AppUtils.lastAdShownTime = 0;
        PasscodeLockActivityWithBiomatric.emailDialog = null;
        ChatAccessAdActivity.chatName = "";
        // Billing starts with no owned purchases, and the next purchase flow answers
        // USER_CANCELED.
        BillingClient.nextLaunchResponseCode = BillingClient.BillingResponseCode.USER_CANCELED;
        BillingClient.ownedPurchases.clear();
        FirebaseAnalytics.instance = null;
        // Clearing the cached instance makes the next getInstance build a new one, which drops
        // receivers registered by earlier tests.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Kept for the whole run: background tasks of one test may still connect after it ends.
        if (!(ProxySelector.getDefault() instanceof OfflineProxySelector)) {
            ProxySelector.setDefault(new OfflineProxySelector());
        }
    }

    /**
     * Sends loopback traffic directly and all other traffic to an HTTP proxy address on a port
     * with no listener, so outside connections fail fast with a refused connection.
     */
    public static class OfflineProxySelector extends ProxySelector {
        public final Proxy closedPort;

        public OfflineProxySelector() {
            int port;
            // Port 0 lets the system pick a free loopback port; the socket closes when the try
            // block ends, which leaves that port closed.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            closedPort = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        }

        @Override
        public List<Proxy> select(URI uri) {
            String host = uri.getHost();
            boolean local = "localhost".equals(host) || (host != null && host.startsWith("127."));
            return Collections.singletonList(local ? Proxy.NO_PROXY : closedPort);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    /** Sets the passcode as a new user does: typed twice on the passcode screen. */
    public PasscodeLockActivityWithBiomatric createPasscode(String pin) {
        Intent intent = new Intent(app, PasscodeLockActivityWithBiomatric.class).putExtra("lock_type", PasscodeMode.CREATE_PASSWORD);
        PasscodeLockActivityWithBiomatric lock = Robolectric.buildActivity(PasscodeLockActivityWithBiomatric.class, intent).setup().get();
        type(lock, pin);
        // Advances the main looper 300 ms so that work posted with a delay by the first entry runs
        // before the PIN is typed again.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        type(lock, pin);
        return lock;
    }

    /** The device is online on Wi-Fi, or offline. */
    public void network(boolean connected) {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is modelled as Wi-Fi info marked connected and available; offline is modelled as
        // no active network at all (null).
        shadowOf(network).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void type(Activity screen, String pin) {
        KeyboardView keys = screen.findViewById(R.id.pin_code_keyboard_view);
        for (char digit : pin.toCharArray()) {
            // Each digit finds its key through its KeyboardButton tag, so '7' gives BUTTON_7; a
            // character with no matching constant makes valueOf throw IllegalArgumentException.
            keys.findViewWithTag(KeyboardButton.valueOf("BUTTON_" + digit)).performClick();
        }
    }

    public static void idle() {
        // Runs every task due now on the main looper, including tasks those tasks post, without
        // moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
