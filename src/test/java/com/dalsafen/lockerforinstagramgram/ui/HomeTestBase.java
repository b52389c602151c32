/*
 * Base for tests that need HomeActivity already past the passcode. The @Before hook parks
 * AsyncTasks in tasks, marks the session, pushes the lock time forward and reports the
 * accessibility service as enabled. launch() then builds and settles the activity and lifts the
 * first parked task into updateCheck. settle(), resume(), drawer() and screen() all work through
 * the controller and home fields that launch() sets, so launch() must be called first.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.locker.AppPrefs;
import app.model.ChatItem;

/**
 * Opens HomeActivity past the passcode, with the accessibility service reported on. AsyncTasks
 * are held in `tasks` until runTasks() (the update check started by onCreate in `updateCheck`),
 * and, as everywhere in the tests, every host but this machine is refused, as offline.
 */
public abstract class HomeTestBase extends AppTestBase {

    /**
     * AsyncTask bodies in the order they were submitted; filled by the executor installed below
     * and drained by launch() and runTasks().
     */
    public final List<Runnable> tasks = new ArrayList<>();
    public ActivityController<HomeActivity> controller;
    public HomeActivity home;
    public Runnable updateCheck;

    @Before
    public void unlockedSession() {
        // Tasks are queued instead of run, so no background work starts until a test runs it.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        app.setSessionState("PASSCODE");
        // 3600000 ms is one hour, so the lock stays open for the length of a test.
        AppPrefs.setLockTime(System.currentTimeMillis() + 3600000);
        serviceOn(true);
    }

    public void serviceOn(boolean on) {
        // The app reads this secure setting to decide whether the service is on; the empty string
        // enables no service at all.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? "com.dalsafen.lockerforinstagram/com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1" : "");
    }

    public HomeActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        settle();
        // Only the first queued task is taken, which is the one onCreate started; anything queued
        // later stays in tasks. With nothing queued, updateCheck is null.
        updateCheck = tasks.isEmpty() ? null : tasks.remove(0);
        return home;
    }

    /** Runs the 300 ms drawer delay and pending work, then lays the window out so rows bind. */
    public void settle() {
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        idle();
        View decor = home.getWindow().getDecorView();
        // An exact 1080 by 1920 measure and layout gives the views a size, so list rows are bound
        // before tests read them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Leaves and comes back within the lock's grace time. */
    public void resume() {
        controller.pause();
        // The lock time is renewed between pause and resume so the resume check sees an unexpired
        // session.
        AppPrefs.setLockTime(System.currentTimeMillis() + 3600000);
        controller.resume();
        idle();
    }

    public void drawer(int position) {
        // A null view with the position passed as both position and id acts as a tap on that
        // drawer row.
        home.drawerList.performItemClick(null, position, position);
        settle();
    }

    public Fragment screen() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void runTasks() {
        while (!tasks.isEmpty()) {
            // Removing before running lets a task queue more tasks, which this loop then runs as
            // well.
            tasks.remove(0).run();
        }
        idle();
    }

    public static ChatItem chat(String name, boolean locked, int colour) {
        ChatItem item = new ChatItem();
        item.setName(name);
        item.setLocked(locked);
        // The colour value is stored with setId, so it becomes the item's id.
        item.setId(colour);
        return item;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Texts of the views with this id anywhere under root. */
    public static List<String> texts(View root, int id, List<String> out) {
        // Parent before children, depth first, so out follows layout order; matching views that
        // are not TextViews are skipped.
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }
}
