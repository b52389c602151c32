/*
 * Base class that gives subclasses shared components through the registry and provides levelled
 * logging. Each verbose, debug, info, warn and error overload calls log with the Android level 2
 * to 6 and up to three arguments. log joins the message and arguments with formatLogMessage and
 * prints the result under the tag from FlagDefaults.LOG_TAG when that tag is loggable at the
 * level.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import common.Checks;
import tracking.Sender;
import util.Clock;

public class LogHelper {
    public final ComponentRegistry components;

    public LogHelper(ComponentRegistry registry) {
        Checks.checkNotNull(registry);
        components = registry;
    }

    public final ComponentRegistry getComponents() {
        return components;
    }

    public final Context getContext() {
        return components.getContext();
    }

    public final Clock getClock() {
        return components.getClock();
    }

    public final AnalyticsConfig getConfig() {
        return components.getConfig();
    }

    public final Sender getSender() {
        return components.getSender();
    }

    public final Dispatcher getDispatcher() {
        return components.getDispatcher();
    }

    public final BackgroundService getBackgroundService() {
        return components.getBackgroundService();
    }

    public final SessionData getSessionData() {
        return components.getSessionData();
    }

    public final PreferenceStore getPreferences() {
        return components.getPreferences();
    }

    public final ServiceClient getServiceClient() {
        return components.getServiceClient();
    }

    /**
     * Level 2 is Android's VERBOSE, so this is true only when the tag allows every level.
     */
    public static boolean isLoggable() {
        return Log.isLoggable(FlagDefaults.LOG_TAG.get(), 2);
    }

    public final Logger getLogger() {
        return components.getLogger();
    }

    /**
     * Null becomes an empty string, which formatLogMessage then leaves out along with its
     * separator.
     */
    public static String stringify(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            return obj == Boolean.TRUE ? "true" : "false";
        }
        if (obj instanceof Throwable) {
            return ((Throwable) obj).toString();
        }
        return obj.toString();
    }

    /**
     * Skips empty parts and places ": " after the message and ", " between arguments. For example,
     * ("Sent", 3, null, "ok") gives "Sent: 3, ok", and (null, "a", "b", null) gives "a, b". When
     * every part is null or empty, the result is an empty string.
     */
    public static String formatLogMessage(String message, Object one, Object two, Object three) {
        String str = message != null ? message : "";
        String str2 = "";
        String str3 = stringify(one);
        String str4 = stringify(two);
        String str5 = stringify(three);
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            stringBuilder.append(str);
            str2 = ": ";
        }
        if (!TextUtils.isEmpty(str3)) {
            stringBuilder.append(str2);
            stringBuilder.append(str3);
            str2 = ", ";
        }
        if (!TextUtils.isEmpty(str4)) {
            stringBuilder.append(str2);
            stringBuilder.append(str4);
            str2 = ", ";
        }
        if (!TextUtils.isEmpty(str5)) {
            stringBuilder.append(str2);
            stringBuilder.append(str5);
        }
        return stringBuilder.toString();
    }

    // Warnings and errors are also handed to the logger when one exists.
    public final void log(int i, String str, Object obj, Object obj2, Object obj3) {
        Logger logger = null;
        if (components != null) {
            logger = components.peekLogger();
        }
        String a = FlagDefaults.LOG_TAG.get();
        if (logger != null) {
            // Printing depends on Log.isLoggable, but forwarding below does not. A warning or
            // error therefore reaches the logger even when the tag is silenced.
            if (Log.isLoggable(a, i)) {
                Log.println(i, a, formatLogMessage(str, obj, obj2, obj3));
            }
            // Level 5 is WARN and level 6 is ERROR, so verbose, debug and info messages never
            // reach the logger.
            if (i >= 5) {
                logger.recordLog(i, str, obj, obj2, obj3);
                return;
            }
            return;
        } else if (Log.isLoggable(a, i)) {
            Log.println(i, a, formatLogMessage(str, obj, obj2, obj3));
            return;
        } else {
            return;
        }
    }

    public final void verbose(String message) {
        log(2, message, null, null, null);
    }

    public final void verbose(String message, Object p) {
        log(2, message, p, null, null);
    }

    public final void verbose(String message, Object p1, Object p2) {
        log(2, message, p1, p2, null);
    }

    public final void debug(String message) {
        log(3, message, null, null, null);
    }

    public final void debug(String message, Object p) {
        log(3, message, p, null, null);
    }

    public final void debug(String message, Object p1, Object p2) {
        log(3, message, p1, p2, null);
    }

    public final void debug(String message, Object p1, Object p2, Object p3) {
        log(3, message, p1, p2, p3);
    }

    public final void info(String message) {
        log(4, message, null, null, null);
    }

    public final void info(String message, Object p) {
        log(4, message, p, null, null);
    }

    public final void warn(String message) {
        log(5, message, null, null, null);
    }

    public final void warn(String message, Object p) {
        log(5, message, p, null, null);
    }

    public final void warn(String message, Object p1, Object p2) {
        log(5, message, p1, p2, null);
    }

    public final void warn(String message, Object p1, Object p2, Object p3) {
        log(5, message, p1, p2, p3);
    }

    public final void error(String message) {
        log(6, message, null, null, null);
    }

    public final void error(String message, Object p) {
        log(6, message, p, null, null);
    }

    public final void error(String message, Object p1, Object p2) {
        log(6, message, p1, p2, null);
    }
}
