/*
 * Reports an install referral. CustomReceiver passes the original broadcast in the "intent" extra,
 * and onHandleIntent pulls the referrer out of it. It fires an HTTPS GET with the referrer and
 * device details on a separate thread, then passes the same intent to CampaignTrackingReceiver.
 * readStreamToString and generateRandomNumber serve only that request.
 */
package com.dalsafen.lockerforinstagramgram.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class TrackingService extends IntentService {

    public TrackingService() {
        super("com.dalsafen.lockerforinstagram.service.TrackingService");
    }

    /**
     * Lines are appended without their separators, so a body of "ok\nyes" comes back as "okyes".
     * On an IOException the text read so far is returned.
     */
    public final String readStreamToString(InputStream inputStream) {
        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);

            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuffer.toString();

    }

    public long generateRandomNumber() {
        // nextDouble is in [0, 1), so the truncated result lies in 0..1234566; for example, a draw
        // of 0.5 gives 617283.
        return (long) (new Random().nextDouble() * 1234567.0d);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // If getExtras() is null, the next line throws into the outer catch; a null parcelable
            // returns quietly.
            Bundle bundle = intent.getExtras();
            Intent referralIntent = bundle.getParcelable("intent");
            if(referralIntent==null) return;
            // Without a "referrer" extra nothing is reported and CampaignTrackingReceiver is not
            // called.
            if(!referralIntent.hasExtra("referrer")) return;
            final String referrer = referralIntent.getStringExtra("referrer");

            // Report the install referrer in the background
            new Thread(new Runnable() {
                public void run() {
                    HttpsURLConnection httpsURLConnection = null;
                    String trackingUrl;
                    try {
                        String manufacturer= Build.MANUFACTURER;

                        // The referrer is appended verbatim after productId, so it enters the
                        // query exactly as received.
                        trackingUrl = "https://www.tracker.example/InstallTracking.aspx?productId=39&" + referrer+"&device_name=" + Build.MODEL + "&os_version=" + Build.VERSION.RELEASE + "&random_number=" + TrackingService.this.generateRandomNumber()
                                + "&ad_id=" + "" + "&device_type=" + manufacturer;
                        // Only spaces are escaped, so a model such as "Pixel 7" becomes
                        // "Pixel%207"; other characters pass through unchanged.
                        trackingUrl = trackingUrl.replaceAll(" ", "%20");


                        URL url = new URL(trackingUrl);
                        httpsURLConnection = (HttpsURLConnection) url.openConnection();
                        // Redirects are not followed, so a 3xx reply is not HTTP_OK and its body
                        // is never read; only a 200 body is logged.
                        httpsURLConnection.setInstanceFollowRedirects(false);

                        if (httpsURLConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                            Log.e("response", TrackingService.this.readStreamToString(httpsURLConnection.getInputStream()));
                        }
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        if (httpsURLConnection != null) {
                            httpsURLConnection.disconnect();
                        }
                    }
                }
            }).start();
            try {
                // This runs right after the thread starts, without waiting for the request, and
                // its exceptions are ignored.
                new CampaignTrackingReceiver().onReceive(this, referralIntent);

            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
