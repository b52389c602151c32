/*
 * Static getters and setters over two SharedPreferences stores, both reached through
 * UILApplication.getInstance(). getLockPreferences() holds lock state, versions, the recovery
 * email and first-run flags. getPreferences() holds the app-locked flag, the fingerprint and
 * language flags, the purchase token and the interstitial interval. Every call looks up its store
 * again, so nothing is cached here, and each getter supplies its own default when the key is
 * absent. Writers use apply(), which queues the disk write, except setLanguageChanged, which uses
 * commit().
 */
package app.locker;

import android.text.TextUtils;

import com.dalsafen.lockerforinstagramgram.UILApplication;

public class AppPrefs {

    public static boolean isAccessibilityButtonOff() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_ACCESSIBILITY_BUTTON_OFF, false);
    }

    /**
     * Same store, key and false default as isAccessibilityButtonOff, so the two always return the
     * same value.
     */
    public static boolean isAccessibilityButtonOffCheck() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_ACCESSIBILITY_BUTTON_OFF, false);
    }

    public static String getAppVersion() {
        return UILApplication.getInstance().getLockPreferences().getString(AppConstants.KEY_APP_VERSION, "");
    }

    public static String getLastAccessClass() {
        return UILApplication.getInstance().getLockPreferences().getString(AppConstants.KEY_LAST_ACCESS_CLASS, "");
    }

    public static String getLastText() {
        return UILApplication.getInstance().getLockPreferences().getString(AppConstants.KEY_LAST_TEXT, "");
    }

    public static String getLastAccessPackage() {
        return UILApplication.getInstance().getLockPreferences().getString(AppConstants.KEY_LAST_ACCESS_PACKAGE, "");
    }

    /**
     * When no time is stored, this defaults to the current time, so a never-set lock time reads as
     * now and any elapsed time measured from it starts near zero.
     */
    public static long getLockTime() {
        return UILApplication.getInstance().getLockPreferences().getLong(AppConstants.KEY_LOCK_TIME, System.currentTimeMillis());
    }

    public static String getLockedPackageName() {
        return UILApplication.getInstance().getLockPreferences().getString(AppConstants.KEY_LOCKED_PACKAGE_NAME, "");
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public static long getRateAppTime() {
        return UILApplication.getInstance().getLockPreferences().getLong(AppConstants.KEY_RATE_APP_TIME, 0);
    }

    public static boolean isChatAccess() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_IS_CHAT_ACCESS, false);
    }

    public static boolean isChatLocked() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_IS_CHAT_LOCKED, false);
    }
    /**
     * Reads from getPreferences(), not the lock store, using the PREFS_NAME string as the key.
     * setAppLocked writes that same key.
     */
    public static boolean isAppLocked() {
        return UILApplication.getInstance().getPreferences().getBoolean(AppConstants.PREFS_NAME, false);
    }

    /**
     * Unlike most flags here, this defaults to true, so fingerprint auth counts as enabled until
     * false is stored under "fingure_auth".
     */
    public static boolean isFingerprintAuthEnabled() {
        return UILApplication.getInstance().getPreferences().getBoolean("fingure_auth", true);
    }

    /**
     * Defaults to true, so a fresh install is treated as a first run until setFirstTime(false) is
     * called.
     */
    public static boolean isFirstTime() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_IS_FIRST, true);
    }

    public static boolean isLanguageChanged() {
        return UILApplication.getInstance().getPreferences().getBoolean("isLanguageChange", false);
    }

    public static String getOldVersion() {
        return UILApplication.getInstance().getLockPreferences().getString(AppConstants.KEY_OLD_VERSION, "");
    }

    public static String getRecoveryEmail() {
        return UILApplication.getInstance().getLockPreferences().getString("RecoveryEmail", "");
    }

    /**
     * Read from getPreferences(), not the lock store; a missing token comes back as an empty
     * string.
     */
    public static String getPurchaseToken() {
        return UILApplication.getInstance().getPreferences().getString(AppConstants.KEY_PURCHASE_TOKEN, "");
    }

    /**
     * @return True if user purchased the app
     */
    public static boolean hasPurchaseToken() {
        // TextUtils.isEmpty is true for both null and empty input, so only a non-empty token
        // counts. AdBannerHelper skips the banner when this returns true.
        return !TextUtils.isEmpty(getPurchaseToken());
    }

    public static boolean isPasswordSet() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_IS_PASSWORD_SET, false);
    }

    public static boolean isPermissionGranted() {
        return UILApplication.getInstance().getLockPreferences().getBoolean(AppConstants.KEY_IS_PERMISSION, false);
    }

    public static boolean isRecoveryEmailSkipped() {
        return UILApplication.getInstance().getLockPreferences().getBoolean("RecoveryEmailSkipped", false);
    }

    /**
     * Writes the key that isAppLocked reads.
     */
    public static void setAppLocked( boolean locked) {
        UILApplication.getInstance().getPreferences().edit().putBoolean(AppConstants.PREFS_NAME, locked).apply();
    }

    public static void setAppVersion(String appVersion) {
        UILApplication.getInstance().getLockPreferences().edit().putString(AppConstants.KEY_APP_VERSION, appVersion).apply();
    }

    public static void setChatAccess(boolean chatAccess) {

        UILApplication.getInstance().getLockPreferences().edit().putBoolean(AppConstants.KEY_IS_CHAT_ACCESS, chatAccess).apply();
    }

    public static void setChatLocked(boolean chatLocked) {
        UILApplication.getInstance().getLockPreferences().edit().putBoolean(AppConstants.KEY_IS_CHAT_LOCKED, chatLocked).apply();
    }

    /**
     * Writes KEY_FIRST_INSTALL, which is a different key from the KEY_IS_FIRST flag used by
     * isFirstTime and setFirstTime.
     */
    public static void setFirstInstall(boolean isFirstInstall) {
        UILApplication.getInstance().getLockPreferences().edit().putBoolean(AppConstants.KEY_FIRST_INSTALL, isFirstInstall).apply();
    }

    public static void setFirstTime(boolean firstTime) {
        UILApplication.getInstance().getLockPreferences().edit().putBoolean(AppConstants.KEY_IS_FIRST, firstTime).apply();
    }

    /**
     * Stored as a long under a literal key in getPreferences(). getInterstitialAdInterval returns
     * 0 until this has been called.
     */
    public static void setInterstitialAdInterval(long interval) {
        UILApplication.getInstance().getPreferences().edit().putLong("InterstitialAdTimeInterval", interval).apply();
    }

    public static long getInterstitialAdInterval() {
        return UILApplication.getInstance().getPreferences().getLong("InterstitialAdTimeInterval", 0);
    }

    public static void setLanguageChanged(boolean languageChanged) {
        // commit() writes synchronously and returns a success boolean, which is discarded here.
        UILApplication.getInstance().getPreferences().edit().putBoolean("isLanguageChange", languageChanged).commit();
    }

    public static void setLastAccessClass(String className) {
        UILApplication.getInstance().getLockPreferences().edit().putString(AppConstants.KEY_LAST_ACCESS_CLASS, className).apply();
    }

    public static void setLastAccessPackage(String packageName) {
        UILApplication.getInstance().getLockPreferences().edit().putString(AppConstants.KEY_LAST_ACCESS_PACKAGE, packageName).apply();
    }

    public static void setLastText(String lastText) {
        UILApplication.getInstance().getLockPreferences().edit().putString(AppConstants.KEY_LAST_TEXT, lastText).apply();
    }

    public static void setLockTime(long time) {
        UILApplication.getInstance().getLockPreferences().edit().putLong(AppConstants.KEY_LOCK_TIME, time).apply();
    }

    public static void setLockedPackageName(String packageName) {
        UILApplication.getInstance().getLockPreferences().edit().putString(AppConstants.KEY_LOCKED_PACKAGE_NAME, packageName).apply();
    }

    /**
     * Always writes true; no method in this class sets KEY_IS_PASSWORD_SET back to false.
     */
    public static void setPasswordSet() {
        UILApplication.getInstance().getLockPreferences().edit().putBoolean(AppConstants.KEY_IS_PASSWORD_SET, true).apply();
    }

    public static void setPermissionGranted(boolean granted) {
        UILApplication.getInstance().getLockPreferences().edit().putBoolean(AppConstants.KEY_IS_PERMISSION, granted).apply();
    }

    public static void setRateAppTime(long milliSecond) {
        UILApplication.getInstance().getLockPreferences().edit().putLong(AppConstants.KEY_RATE_APP_TIME, milliSecond).apply();
    }

    public static void setRecoveryEmail(String email) {
        // The recovery-email keys are literal strings rather than AppConstants entries, so
        // renaming one means changing both its getter and its setter.
        UILApplication.getInstance().getLockPreferences().edit().putString("RecoveryEmail", email).apply();
    }

    public static void setRecoveryEmailSkipped(boolean skipped) {
        UILApplication.getInstance().getLockPreferences().edit().putBoolean("RecoveryEmailSkipped", skipped).apply();
    }
}
