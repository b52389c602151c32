/*
 * Robolectric tests of the screens opened from the home drawer, using HomeTestBase's helpers to
 * launch, open a drawer entry, fetch the current screen and let pending work run. Each test opens
 * one screen by drawer position and then drives its views directly. The feedback tests point
 * AppConstants.FEEDBACK_URL at a local HttpServer. restore() puts the URL back and stops the
 * server after every test, so neither leaks into the next test, even after a failure.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Html;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.ui.HomeTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.locker.AppConstants;
import app.locker.AppPrefs;
import app.locker.AppUtils;

public class DrawerScreensTest extends HomeTestBase {

    /**
     * Read when the test object is created, before any test changes the URL, so restore() can put
     * it back.
     */
    public final String feedbackUrl = AppConstants.FEEDBACK_URL;
    public HttpServer server;

    @After
    public void restore() {
        AppConstants.FEEDBACK_URL = feedbackUrl;
        if (server != null) {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    public String language() {
        // The first locale of the activity's current configuration, which is the language its
        // resources are loaded in.
        return home.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedOnTheNextResume() {
        launch(new Intent());
        drawer(1);
        SettingsFragment settings = (SettingsFragment) screen();
        assertEquals("Settings", home.currentTitle);
        // The language list starts with position 0 checked, and tapping position 3 moves the
        // single check there.
        assertTrue(((CheckedTextView) settings.listView.getChildAt(0)).isChecked());
        settings.listView.getChildAt(3).performClick();
        settle();
        assertTrue(((CheckedTextView) settings.listView.getChildAt(3)).isChecked());
        assertFalse(((CheckedTextView) settings.listView.getChildAt(0)).isChecked());
        settings.saveButton.performClick();
        // Saving stores the list position under multilangcode and sets the language-changed flag.
        assertEquals(3, AppUtils.getLanguagePrefs(app).getInt("multilangcode", 0));
        assertTrue(AppPrefs.isLanguageChanged());

        home = controller.get();
        // Switches to English by hand just before the resume; expecting "de" afterwards checks
        // that the resume applies the saved choice over it.
        AppUtils.changeLanguage("en", home);
        controller.pause().resume();
        assertEquals("de", language());
    }

    @Test
    public void aboutShowsVersionAndYearAndOpensPolicyAndTerms() {
        launch(new Intent());
        drawer(2);
        AboutFragment about = (AboutFragment) screen();
        assertTrue(about.appVersionView.getText().toString().endsWith(": 8.0.05.29"));
        // The year is taken at run time, so the check keeps passing in later years.
        assertTrue(about.copyrightView.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        about.privacyPolicyView.performClick();
        // Each link must start an activity whose data is exactly the matching URL constant.
        assertEquals(AppConstants.PRIVACY_POLICY_URL, shadowOf(home).getNextStartedActivity().getDataString());
        about.termsView.performClick();
        assertEquals(AppConstants.TERMS_OF_USE_URL, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void faqListsTheQuestionsAndOpensOneAnswerAtATime() {
        launch(new Intent());
        drawer(3);
        ExpandableListView list = ((FaqFragment) screen()).helpList;
        String[] questions = app.getResources().getStringArray(R.array.helpInfo_List);
        assertEquals(questions.length, list.getExpandableListAdapter().getGroupCount());
        assertEquals(questions[1], list.getExpandableListAdapter().getGroup(1));

        list.expandGroup(0);
        list.expandGroup(2);
        // Opening group 2 closed group 0, so only one answer is open at a time.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
        settle();
        String answer = app.getResources().getStringArray(R.array.helpInfo_List_dtl)[2];
        // The answers are stored as HTML, so the expected text is first turned into plain text;
        // settle() lets the list lay out the child rows before they are searched.
        assertTrue(texts(list, R.id.textview_detail, new ArrayList<>()).contains(Html.fromHtml(answer).toString()));
    }

    public FeedbackFragment openFeedback() {
        launch(new Intent());
        drawer(6);
        return (FeedbackFragment) screen();
    }

    public List<String> snackbars() {
        // Lets pending main-thread work run, so snackbars shown by a click are in the view tree
        // before it is searched.
        idle();
        return texts(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, new ArrayList<>());
    }

    @Test
    public void feedbackFormErrorsShowTheirMessageAndSendNothing() {
        FeedbackFragment form = openFeedback();
        form.submitButton.performClick();
        // Each click stops at the first failing check, in this order: empty email, malformed
        // email, missing reason, no network.
        assertTrue(snackbars().contains(app.getString(R.string.error_empty_email)));
        form.emailEdit.setText("me@mail");
        form.submitButton.performClick();
        assertTrue(snackbars().contains(app.getString(R.string.error_invalid_email)));
        // An address with spaces around it passes the email check, yet the last assertion shows
        // the field still holds the spaces.
        form.emailEdit.setText(" me@mail.com ");
        form.submitButton.performClick();
        assertTrue(snackbars().contains(app.getString(R.string.empty_reason)));
        form.otherEdit.setText("slow");
        // With no active network, submitting must show the no-network message instead of sending.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        form.submitButton.performClick();
        assertTrue(snackbars().contains(app.getString(R.string.no_network_available)));
        // None of the failed attempts queued a background task.
        assertTrue(tasks.isEmpty());
        assertEquals(" me@mail.com ", form.emailEdit.getText().toString());
    }

    @Test
    public void validFeedbackIsSentAndTheResultShown() throws Exception {
        final List<String> bodies = new ArrayList<>();
        // An array so the handler can read a status that the test changes between sends; the first
        // request is answered with 500.
        final int[] status = {500};
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The form-encoded body is decoded so that the assertion compares plain text.
            bodies.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        AppConstants.FEEDBACK_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback";

        FeedbackFragment form = openFeedback();
        form.emailEdit.setText("me@mail.com");
        form.feedbackTypeSpinner.setSelection(1);
        settle();
        form.otherEdit.setText(" crash");
        form.submitButton.performClick();
        // The form is cleared straight after submit, before the queued request runs in runTasks().
        assertEquals("", form.emailEdit.getText().toString());
        assertEquals("", form.otherEdit.getText().toString());
        assertEquals(0, form.feedbackTypeSpinner.getSelectedItemPosition());
        runTasks();
        // The reason is the text of spinner entry 1 followed by the typed text, whose leading
        // space separates the two.
        assertEquals("reason=A chat is not locked crash&email=me@mail.com", bodies.get(0));
        // The 500 response is reported as the feedback_error snackbar.
        assertTrue(snackbars().contains(app.getString(R.string.feedback_error)));

        status[0] = 200;
        form.emailEdit.setText("me@mail.com");
        form.otherEdit.setText("Thanks");
        form.submitButton.performClick();
        runTasks();
        // The second send also reached the server, and the 200 response is reported as a success
        // toast.
        assertEquals(2, bodies.size());
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
