/*
 * Covers two small screens. ChatAccessAdActivity takes the chat name from its static chatName
 * field, shows a DalsafenAdView in its holder and closes on continue. In RateUsDialog, rate-now
 * opens the app's store page and stores -1 as the rating time, while rate-later only closes and
 * leaves the time at 0.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;
import com.dalsafen.systweakapppromotionlib.DalsafenAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.locker.AppPrefs;

public class ChatAccessAndRateTest extends AppTestBase {

    @Test
    public void chatAccessScreenShowsChatAndAdThenGoesOnToChat() {
        // chatName is a static field rather than an intent extra, so it must be set before the
        // activity is built.
        ChatAccessAdActivity.chatName = "Alice";
        ChatAccessAdActivity screen = Robolectric.buildActivity(ChatAccessAdActivity.class).setup().get();
        // Idling lets the ad view be added to the holder before the test checks it.
        idle();

        assertEquals("Alice", ((TextView) screen.findViewById(R.id.text_chat_name)).getText().toString());
        LinearLayout adHolder = screen.findViewById(R.id.ad_holder);
        assertEquals(View.VISIBLE, adHolder.getVisibility());
        assertTrue(adHolder.getChildAt(0) instanceof DalsafenAdView);

        screen.findViewById(R.id.btn_continue).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateNowOpensStorePageAndStopsPrompt() {
        RateUsDialog dialog = Robolectric.buildActivity(RateUsDialog.class).setup().get();
        dialog.findViewById(R.id.btn_rate_now).performClick();

        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The store address is built from the running package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                opened.getDataString());
        // Rate-now stores -1, unlike the 0 that rate-later leaves in place.
        assertEquals(-1, AppPrefs.getRateAppTime());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void rateLaterOnlyCloses() {
        RateUsDialog dialog = Robolectric.buildActivity(RateUsDialog.class).setup().get();
        dialog.findViewById(R.id.btn_rate_later).performClick();

        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
        // Rate-later leaves the rating time at 0, so no new prompt date is written.
        assertEquals(0, AppPrefs.getRateAppTime());
    }
}
