/*
 * Holds app-wide static values: SharedPreferences key names used by AppPrefs and SettingsManager,
 * web addresses, name lists for recognising launcher and recents screens, timing values, and
 * global feature and ad switches. Every field is a mutable static, so a change made at runtime is
 * seen by every class that reads the field afterwards.
 */
package app.locker;

import java.util.Arrays;
import java.util.List;

public class AppConstants {
    public static long APP_ID = 217000392;
    public static String KEY_IS_PASSWORD_SET = "isPasswordSet";
    public static String KEY_LOCK_TIME = "LockTime";
    public static String KEY_LAST_ACCESS_PACKAGE = "LastAccessPackage";
    public static String KEY_LAST_ACCESS_CLASS = "LastAccessClass";
    public static String KEY_IS_CHAT_ACCESS = "ischatAccess";
    public static String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static String KEY_IS_CHAT_LOCKED = "isChatLocked";
    public static String KEY_LOCKED_PACKAGE_NAME = "LockedPackageName";
    public static String ACTION_ALLOW = "Action_Allow";
    public static String ACTION_DENY = "Action_Deny";
    /**
     * AppPrefs also uses this string as the boolean key for the app-locked flag in
     * getPreferences().
     */
    public static String PREFS_NAME = "app_lock";
    public static String KEY_RATE_APP_TIME = "setRateAppMiliSec";
    public static String KEY_LAST_TEXT = "LastText";
    public static String KEY_IS_FIRST = "isFirst";
    public static String KEY_APP_VERSION = "AppVersion";
    public static String PRIVACY_POLICY_URL = "https://www.vendor.example/privacy-policy?utm_source=loci_android&utm_medium=fromandroidapp";
    public static String TERMS_OF_USE_URL = "https://www.vendor.example/terms-of-use";
    public static String EMAIL_SUBSCRIBE_URL = "https://nl.vendor.example/sendy/api_to_send_lockerforinsta.php?email=";
    public static String PRIVACY_USER_URL = "https://nl.vendor.example/sendy/user-privacy/";
    public static String FEEDBACK_URL = "https://www.vendor.example/feedback";
    /**
     * Several entries are fragments, such as "com.sec.android.app.", "launcher" and "home", rather
     * than full package names.
     */
    public static List<String> SYSTEM_LAUNCHER_PACKAGES = Arrays.asList("com.android.systemui",
            "com.google.android.apps.nexuslauncher",
            "com.oppo.launcher",
            "com.sec.android.app.",
            "com.gionee.amisystem",
            "com.vivo",
            "net.oneplus.launcher",
            "recents",
            "launcher",
            "googlequicksearchbox",
            "home");

    /**
     * Mixes full class names with short fragments, and lists each casing separately, for example
     * "Recent", "recent" and "recents".
     */
    public static List<String> RECENT_ACTIVITY_NAMES = Arrays.asList("net.oneplus.launcher.Launcher",
            "Launcher",
            "launcher",
            "launcher3",
            "com.google.android.apps",
            "Recent",
            "recent",
            "recents",
            "RecentsActivity");

    /**
     * Holds 300000, which is five minutes if read as milliseconds and is the same value as
     * AppPaths.CACHE_TIMEOUT.
     */
    public static long LOCK_CHECK_INTERVAL = 300000;
    public static String KEY_OLD_VERSION = "OldVersion";
    public static String KEY_SHOW_PROMOTION = "show_promotion";
    public static String KEY_SHOW_NAG = "ShowNag";
    public static boolean isNagEnabled = true;
    public static String KEY_SHOWING = "Showing";
    public static String KEY_SHOWN = "Shown";
    public static String KEY_UP_COMING = "UpComing";
    public static boolean isDebugMode = true;
    public static String KEY_ACCESSIBILITY_BUTTON_OFF = "AccessbilitybuttonOff";
    public static String KEY_PURCHASE_TOKEN = "PurchaseToken";
    public static String KEY_IS_PERMISSION = "isPermission";
    /**
     * The two fields are declared together but each is assigned on its own, so nothing here keeps
     * isAdsEnabled and isAdsDisabled opposite to each other.
     */
    public static boolean isAdsEnabled = true, isAdsDisabled = false;
    public static String KEY_FIRST_INSTALL = "isAppFirstTimeInstall";
    public static boolean isAppUnlocked = false;
    public static boolean isFeatureEnabled = true, isFeatureDisabled = false;
    /**
     * Evaluates to 10,800,000, which is three hours in milliseconds and fits easily in an int.
     */
    public static int PROMOTION_INTERVAL = 3 * 60 * 60 * 1000;
    public static String KEY_FIRST_LAUNCH = "firstTimeLaunch";
    public static long instagramVersion = 0;
    public static int MAX_RETRY_COUNT = 3;
    public static boolean showAds = true;
    /**
     * Every AD_INTERVAL-th row of the chat list also shows a banner.
     */
    public static int AD_INTERVAL = 5;
}
