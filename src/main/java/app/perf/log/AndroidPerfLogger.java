/*
 * A lazily created singleton that sends errors and warnings to the Android log under one fixed tag
 * and drops verbose and info messages.
 */
package app.perf.log;

import android.util.Log;

public class AndroidPerfLogger {
    public static AndroidPerfLogger instance;

    public static synchronized AndroidPerfLogger getInstance() {
        AndroidPerfLogger androidPerfLogger;
        // This block locks the same class monitor that the synchronized static method already
        // holds.
        synchronized (AndroidPerfLogger.class) {
            androidPerfLogger = instance;
            if (androidPerfLogger == null) {
                androidPerfLogger = new AndroidPerfLogger();
                instance = androidPerfLogger;
            }
        }
        return androidPerfLogger;
    }

    public void verbose(String str) {
    }

    public void error(String str) {
        Log.e("FirebasePerformance", str);
    }

    public void info(String str) {
    }

    public void warning(String str) {
        Log.w("FirebasePerformance", str);
    }

}
