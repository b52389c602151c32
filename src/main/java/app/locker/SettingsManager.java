/*
 * A lazily created singleton over the default SharedPreferences that stores the install-referrer
 * flag and an int accessibility-button value, committing each write synchronously.
 */
package app.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsManager {

    public static SettingsManager instance;
    public SharedPreferences preferences;
    public int retryCount = 30;

    public SettingsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once instance exists.
     */
    public static SettingsManager getInstance(Context context) {
        if (instance == null)
            instance = new SettingsManager(context);

        return instance;
    }

    public final boolean commit() {
        // Commits an editor that has no pending changes, so it writes nothing new and only returns
        // the commit result.
        return preferences.edit().commit();
    }

    public boolean isInstallReferrerSet() {
        return preferences.getBoolean("InstallReferrer", false);
    }

    public void setAccessibilityButtonOff(int value) {
        preferences.edit().putInt(AppConstants.KEY_ACCESSIBILITY_BUTTON_OFF, value).commit();
        commit();
    }

    public void setInstallReferrerSet(boolean isSet) {
        preferences.edit().putBoolean("InstallReferrer", isSet).commit();
        commit();
    }

}
