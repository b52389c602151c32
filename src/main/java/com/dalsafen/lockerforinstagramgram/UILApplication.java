/*
 * Application subclass kept as a static singleton, so plain classes can reach the context, both
 * preference sets and in-memory flags. instance is set in onCreate, before any activity or
 * receiver of the app runs, and the flags live only as long as the process, so they reset on
 * restart.
 */
package com.dalsafen.lockerforinstagramgram;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.locker.AppUtils;
import app.locker.SettingsManager;

/**
 * The application. Holds the two preference sets, the session state and the flags shared between
 * screens.
 */
public class UILApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns it unchecked.
     */
    public static UILApplication instance;

    /**
     * True while the lock screen is shown; the passcode screen clears it on unlock.
     */
    public boolean lockScreenShowing = false;
    /**
     * Set when a chat has just been added; HomeActivity then offers the thank-you dialog, which
     * clears it.
     */
    public boolean thankYouPending = false;
    /**
     * The activity that last registered itself; nothing here clears it.
     */
    public Activity currentActivity;
    /**
     * Holds "PASSCODE" once the passcode screen has been passed in this process.
     */
    public String sessionState = "";

    public static UILApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The referrer is checked on each start until SettingsManager records it as set.
        if (!SettingsManager.getInstance(this).isInstallReferrerSet()) {
            AppUtils.checkInstallReferrer(this);
        }
    }

    /**
     * The default preferences, shared with PasscodeManager and SettingsManager.
     */
    public SharedPreferences getPreferences() {
        // A fresh lookup on each call; the framework caches one instance per preference file.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * The preferences for the lock keys of AppConstants.
     */
    public SharedPreferences getLockPreferences() {
        // A private file apart from the defaults, so the lock keys and the other settings do not
        // mix.
        return getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public String getSessionState() {
        return sessionState;
    }

    public void setSessionState(String state) {
        this.sessionState = state;
    }
}
