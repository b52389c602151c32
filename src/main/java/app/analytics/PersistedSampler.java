/*
 * Keeps one randomly chosen value out of all values recorded in a time window, stored in
 * SharedPreferences. The start time, count and chosen value are saved under keys built from the
 * sampler's key. recordValue adds values, and consumeSample returns the chosen value with its
 * count once the window has passed.
 */
package app.analytics;

import android.content.SharedPreferences;
import android.util.Pair;

import java.util.UUID;

import common.Checks;
import util.Clock;

public final class PersistedSampler {
    public final String key;
    public final PreferenceStore store;
    public final long windowMillis;

    /**
     * The key must be non-empty and the window must be positive; the store itself is not checked.
     */
    public PersistedSampler(PreferenceStore store, String key, long windowMillis) {
        this.store = store;
        Checks.checkNotEmpty(key);
        Checks.checkArgument(windowMillis > 0);
        this.key = key;
        this.windowMillis = windowMillis;
    }

    /**
     * For the key "x" this gives "x:start", and the other two keys give "x:count" and "x:value".
     */
    public final String startKey() {
        return String.valueOf(key).concat(":start");
    }

    public final String countKey() {
        return String.valueOf(key).concat(":count");
    }

    public final String valueKey() {
        return String.valueOf(key).concat(":value");
    }

    public final long getStartTime() {
        return PreferenceStore.getPrefs(store).getLong(startKey(), 0);
    }

    /**
     * commit writes synchronously. It clears the count and value and starts a new window at the
     * current time.
     */
    public final void reset() {
        Clock clock = store.getClock();
        long currentTime = clock.currentTimeMillis();
        SharedPreferences.Editor edit = PreferenceStore.getPrefs(store).edit();
        edit.remove(countKey());
        edit.remove(valueKey());
        edit.putLong(startKey(), currentTime);
        edit.commit();
    }

    public final void recordValue(String value) {
        long startTime = getStartTime();
        if (startTime == 0) {
            // No start time set yet, so reset the record.
            reset();
        }
        String str = "";
        if (value == null) {
            value = str;
        }

        long count;
        // The lock covers the read-modify-write of the count, but only for callers using this same
        // instance.
        synchronized (this) {
            count = PreferenceStore.getPrefs(store).getLong(countKey(), 0);
            if (count <= 0) {
                // Record the first sample value.
                SharedPreferences.Editor edit = PreferenceStore.getPrefs(store).edit();
                edit.putString(valueKey(), value);
                edit.putLong(countKey(), 1);
                edit.apply();
            } else {
                // Replace the stored value with probability 1 / newCount.
                long newCount = count + 1;
                // Masking the sign bit keeps rand between 0 and Long.MAX_VALUE. With a stored
                // count of 3, newCount is 4 and the value replaces the stored one with a
                // probability of about 1/4, so each of n recorded values ends up kept with a
                // probability of about 1/n.
                long rand = UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffffffffffL;
                boolean isSelected = rand < Long.MAX_VALUE / newCount;

                SharedPreferences.Editor edit = PreferenceStore.getPrefs(store).edit();
                if (isSelected) {
                    edit.putString(valueKey(), value);
                }
                edit.putLong(countKey(), newCount);
                edit.apply();
            }
        }
    }

    public final Pair<String, Long> consumeSample() {
        long startTime = getStartTime();
        // Math.abs treats a clock that moved backwards as elapsed time too; a start time of 0
        // means no window and counts as 0 elapsed.
        long elapsedTime = startTime == 0 ? 0 : Math.abs(startTime - store.getClock().currentTimeMillis());

        // For example, with a window of 60000 ms: at 30000 ms elapsed this returns null, at 90000
        // ms it returns the sample, and at 150000 ms, which is past 120000, it resets and discards
        // the sample as stale.
        if (elapsedTime < windowMillis) {
            return null;
        }

        if (elapsedTime > windowMillis << 1) {
            // The elapsed time exceeds two sampling windows.
            reset();
            return null;
        }

        // Grab sampling data.
        String value = PreferenceStore.getPrefs(store).getString(valueKey(), null);
        long count = PreferenceStore.getPrefs(store).getLong(countKey(), 0);

        // Reset for the next sample.
        reset();

        // A window in which nothing was recorded yields null, but the window is still reset.
        if (value == null || count <= 0) {
            return null;
        }
        return new Pair<>(value, count);
    }
}
