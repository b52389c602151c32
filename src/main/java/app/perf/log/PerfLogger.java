/*
 * Gates log output behind an enabled flag and forwards messages to AndroidPerfLogger. Every log
 * method returns at once while logging is disabled. The Format variants check the flag before
 * calling String.format, so no formatting work is done while logging is off. Only errors and
 * warnings reach the Android log, because AndroidPerfLogger drops verbose and info messages.
 */
package app.perf.log;

import java.util.Locale;

public class PerfLogger {
    public final AndroidPerfLogger logger;
    public static volatile PerfLogger instance;
    /**
     * Set to false in the constructor, so a new instance logs nothing until setEnabled(true) is
     * called.
     */
    public boolean enabled;

    public PerfLogger() {
        this((AndroidPerfLogger) null);
    }

    /**
     * Passing null falls back to the shared AndroidPerfLogger singleton.
     */
    public PerfLogger(AndroidPerfLogger androidPerfLogger) {
        this.enabled = false;
        if (androidPerfLogger == null) {
            androidPerfLogger = AndroidPerfLogger.getInstance();
        }
        this.logger = androidPerfLogger;
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static PerfLogger getInstance() {
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    instance = new PerfLogger();
                }
            }
        }
        return instance;
    }

    public void logVerbose(String str) {
        if (!this.enabled) {
            return;
        }
        this.logger.verbose(str);
    }

    public void logVerboseFormat(String str, Object... objArr) {
        if (!this.enabled) {
            return;
        }
        // Locale.ENGLISH keeps digits and separators the same whatever the device locale is.
        logVerbose(String.format(Locale.ENGLISH, str, objArr));
    }

    public void logError(String str) {
        if (!this.enabled) {
            return;
        }
        this.logger.error(str);
    }

    public void logErrorFormat(String str, Object... objArr) {
        if (!this.enabled) {
            return;
        }
        logError(String.format(Locale.ENGLISH, str, objArr));
    }

    public void logInfo(String str) {
        if (!this.enabled) {
            return;
        }
        this.logger.info(str);
    }

    public void logInfoFormat(String str, Object... objArr) {
        if (!this.enabled) {
            return;
        }
        logInfo(String.format(Locale.ENGLISH, str, objArr));
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void logWarning(String str) {
        if (!this.enabled) {
            return;
        }
        this.logger.warning(str);
    }

    public void logWarningFormat(String str, Object... objArr) {
        if (!this.enabled) {
            return;
        }
        logWarning(String.format(Locale.ENGLISH, str, objArr));
    }

}
