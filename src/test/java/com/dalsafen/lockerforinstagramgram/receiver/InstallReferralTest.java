/*
 * Checks the install referrer flow end to end. The referrer broadcast is passed to
 * TrackingService, which logs the referrer and sends a report. The app's own referrer check reads
 * the store's referrer service and marks itself done. A local proxy socket catches the first
 * request line of each report, which names the host, while a stub binder stands in for the store's
 * service.
 */
package com.dalsafen.lockerforinstagramgram.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.lockerforinstagramgram.service.TrackingService;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import org.robolectric.shadows.ShadowPackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import app.locker.AppUtils;
import app.locker.SettingsManager;

/**
 * The reports go to fixed outside hosts over HTTPS. Every connection is routed to a proxy on
 * 127.0.0.1 that records the tunnel request and closes, so nothing leaves the machine and the
 * test sees which host the app reports to.
 */
public class InstallReferralTest extends AppTestBase {

    /**
     * Saved so it can be put back after each test; normally this is the offline selector from
     * AppTestBase.
     */
    private ProxySelector previousSelector;
    private ServerSocket proxy;

    @Before
    public void routeConnectionsToLocalProxy() throws IOException {
        // A backlog of 5 queues several connections; the 10 s timeout makes accept throw
        // SocketTimeoutException instead of hanging when no report arrives.
        proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        proxy.setSoTimeout(10000);
        previousSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, loopback included, goes to the proxy, which overrides the base
                // selector for this test.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void restoreProxy() throws IOException {
        ProxySelector.setDefault(previousSelector);
        proxy.close();
    }

    /** Waits for the app's report and returns its tunnel request line. */
    private String nextReportRequest() throws IOException {
        // HTTPS through an HTTP proxy opens with a CONNECT line naming host and port; the socket
        // closes after that one line, so the tunnel fails and nothing is forwarded.
        try (Socket socket = proxy.accept()) {
            return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
        }
    }

    @Test
    public void referralBroadcastIsHandedToTrackingServiceWhichReportsIt() throws Exception {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", "utm_source=ads"));
        idle();

        // The receiver does not report by itself; it starts TrackingService with the original
        // broadcast under the "intent" extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), started.getComponent().getClassName());
        Intent referral = started.getParcelableExtra("intent");
        assertEquals("utm_source=ads", referral.getStringExtra("referrer"));

        // onHandleIntent is called directly rather than through the service's own worker.
        Robolectric.setupService(TrackingService.class).onHandleIntent(started);
        assertEquals("CONNECT www.tracker.example:443 HTTP/1.1", nextReportRequest());
        // The first log entry under CampaignTracking carries the referrer value.
        assertEquals("referrer utm_source=ads", ShadowLog.getLogsForTag("CampaignTracking").get(0).msg);
    }

    @Test
    public void trackingServiceReportsNothingWithoutReferrer() {
        TrackingService service = Robolectric.setupService(TrackingService.class);
        // The first call has no wrapped intent, and the second wraps an intent with no referrer
        // extra.
        service.onHandleIntent(new Intent());
        service.onHandleIntent(new Intent().putExtra("intent", new Intent("com.android.vending.INSTALL_REFERRER")));

        // The report and the campaign receiver come after the referrer checks.
        assertTrue(ShadowLog.getLogsForTag("CampaignTracking").isEmpty());
    }

    /** A store app whose referrer service, bound by the install referrer client, answers this referrer. */
    private void installStoreReferrerService(final String referrer) {
        // These are the component and the bind action that the referrer client looks up.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.versionCode = 80837300;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        packageManager.installPackage(store);
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding to that component returns this stub, whose c method answers every request with
        // the given referrer under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    @Test
    public void ownReferrerCheckMarksDoneOnlyWhenReferrerHanded() throws Exception {
        // No store service is installed yet, so the check ends without marking the referrer as
        // set.
        AppUtils.checkInstallReferrer(app);
        assertFalse(SettingsManager.getInstance(app).isInstallReferrerSet());

        installStoreReferrerService("utm_source=store");
        AppUtils.checkInstallReferrer(app);
        idle();
        // This path reports to a different host than TrackingService does.
        assertEquals("CONNECT www.tracking.example:443 HTTP/1.1", nextReportRequest());
        // The done flag may be saved after the report is caught, so it is polled every 10 ms for
        // up to 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (!SettingsManager.getInstance(app).isInstallReferrerSet() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(SettingsManager.getInstance(app).isInstallReferrerSet());
    }
}
