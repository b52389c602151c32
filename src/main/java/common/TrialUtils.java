/*
 * Runs the trial from the stored start time: checkTrialStatus() writes the trial state, and
 * getRemainingTrialDays() only reads it.
 */
package common;

import android.content.Context;

/**
 * The free trial: it starts the first time it is checked and expires TRIAL_DAYS later.
 */
public class TrialUtils {
    public static final int TRIAL_DAYS = 7;
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * 7 × 86,400,000 = 604,800,000 ms; DAY_MILLIS is a long, so the product is computed as a long.
     */
    public static final long TRIAL_LENGTH_MILLIS = TRIAL_DAYS * DAY_MILLIS;

    /**
     * Starts the trial if it has not started, and marks it expired once its length has passed.
     * The boolean is the callers' flag; every caller passes false and it changes nothing here.
     */
    public static void checkTrialStatus(Context context, boolean fromUser) {
        long now = System.currentTimeMillis();
        if (!Preferences.isTrialStarted()) {
            Preferences.setTrialStartTime(now);
            Preferences.setTrialExpired(false);
        } else if (now - Preferences.getTrialStartTime() >= TRIAL_LENGTH_MILLIS) {
            Preferences.setTrialExpired(true);
        }
    }

    /** Whole days left in the trial, a started day counting as one; 0 once it has ended. */
    public static long getRemainingTrialDays() {
        long remaining = Preferences.getTrialStartTime() + TRIAL_LENGTH_MILLIS - System.currentTimeMillis();
        if (remaining <= 0) {
            return 0;
        }
        // Rounds up: 1.5 days left gives (1.5 days + 1 day − 1 ms) / 1 day = 2, and exactly 1 day
        // left gives 1. With no start time stored, the start reads as 0, the remainder is negative
        // and the result is 0.
        return (remaining + DAY_MILLIS - 1) / DAY_MILLIS;
    }
}
