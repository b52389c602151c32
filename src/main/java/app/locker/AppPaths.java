/*
 * Folder paths are built from ROOT_FOLDER once, at class load, so a later change to ROOT_FOLDER
 * leaves LOG_FOLDER and BACKUP_FOLDER as they were. isLoggingEnabled gates AdBannerLoader's error
 * toast.
 */
package app.locker;

public class AppPaths {

    public static String ROOT_FOLDER = "IO";
    public static String LOG_FOLDER = ROOT_FOLDER + "/Logs";
    public static String BACKUP_FOLDER = ROOT_FOLDER + "/BackUps";
    public static String EMPTY_PATH = "";
    public static boolean isLoggingEnabled = false;
    public static String WEBSITE_URL = "http://www.vendor.example";
    public static String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";
    public static long CACHE_TIMEOUT = 5 * 60 * 1000;


}
