/*
 * Static getters and setters over the app's shared preferences, with one key constant each. The
 * setters use apply(), which updates the in-memory values at once and writes to disk in the
 * background, so a read right after a set sees the new value. Unset flags read as false and unset
 * times as 0. The trial is two keys, a start time and an expired flag; TrialUtils writes them, and
 * isTrialUser() combines them.
 */
package common;

import com.dalsafen.lockerforinstagramgram.UILApplication;

/**
 * Purchase, trial and purchase-screen state, kept in the app's default preferences.
 */
public class Preferences {
    /**
     * These strings are the stored names; renaming one loses any value saved under the old name.
     */
    public static final String KEY_PAID_USER = "isPaidUser";
    public static final String KEY_TRIAL_START_TIME = "trialStartTime";
    public static final String KEY_TRIAL_EXPIRED = "isTrialExpired";
    public static final String KEY_BACK_PRESS_DELAYED = "isBackPressDelayed";
    public static final String KEY_LAST_BACK_PRESS_TIME = "lastBackPressTime";
    public static final String KEY_LAST_PAUSE_TIME = "lastPauseTime";
    public static final String KEY_SHOW_UPGRADE_ON_RESUME = "showUpgradeOnResume";
    public static final String KEY_UPGRADED_BY_MONEY = "isUpgradedByMoney";

    public static boolean isPaidUser() {
        return UILApplication.getInstance().getPreferences().getBoolean(KEY_PAID_USER, false);
    }

    public static void setPaidUser(boolean paid) {
        UILApplication.getInstance().getPreferences().edit().putBoolean(KEY_PAID_USER, paid).apply();
    }

    /** When the trial started, in milliseconds; 0 if it has not started. */
    public static long getTrialStartTime() {
        // Times are whatever callers pass; TrialUtils passes System.currentTimeMillis().
        return UILApplication.getInstance().getPreferences().getLong(KEY_TRIAL_START_TIME, 0);
    }

    public static void setTrialStartTime(long time) {
        UILApplication.getInstance().getPreferences().edit().putLong(KEY_TRIAL_START_TIME, time).apply();
    }

    public static boolean isTrialStarted() {
        // A start time of 0, or below 0, reads as not started.
        return getTrialStartTime() > 0;
    }

    public static boolean isTrialExpired() {
        return UILApplication.getInstance().getPreferences().getBoolean(KEY_TRIAL_EXPIRED, false);
    }

    public static void setTrialExpired(boolean expired) {
        UILApplication.getInstance().getPreferences().edit().putBoolean(KEY_TRIAL_EXPIRED, expired).apply();
    }

    /** A user whose trial has started and not expired. */
    public static boolean isTrialUser() {
        // The expired flag is a stored value and is not computed from the time here, so this stays
        // true past the trial length until something sets the flag.
        return isTrialStarted() && !isTrialExpired();
    }

    public static boolean isBackPressDelayed() {
        return UILApplication.getInstance().getPreferences().getBoolean(KEY_BACK_PRESS_DELAYED, false);
    }

    public static void setLastBackPressTime(long time) {
        UILApplication.getInstance().getPreferences().edit().putLong(KEY_LAST_BACK_PRESS_TIME, time).apply();
    }

    public static long getLastPauseTime() {
        // Returns 0 when no pause time has been saved.
        return UILApplication.getInstance().getPreferences().getLong(KEY_LAST_PAUSE_TIME, 0);
    }

    public static void setLastPauseTime(long time) {
        UILApplication.getInstance().getPreferences().edit().putLong(KEY_LAST_PAUSE_TIME, time).apply();
    }

    public static void setShowUpgradeOnResume(boolean show) {
        UILApplication.getInstance().getPreferences().edit().putBoolean(KEY_SHOW_UPGRADE_ON_RESUME, show).apply();
    }

    public static boolean isUpgradedByMoney() {
        return UILApplication.getInstance().getPreferences().getBoolean(KEY_UPGRADED_BY_MONEY, false);
    }

    public static void setUpgradedByMoney(boolean upgraded) {
        UILApplication.getInstance().getPreferences().edit().putBoolean(KEY_UPGRADED_BY_MONEY, upgraded).apply();
    }
}
