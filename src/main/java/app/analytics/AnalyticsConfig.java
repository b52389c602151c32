/*
 * Caches, per instance, whether the current process is the app's main process, and parses a
 * comma-separated flag of excluded integer ids, reparsing only when the flag's text changes. The
 * main-process answer is worked out once under a lock and kept in a volatile field, so later calls
 * read it without locking. The static getters read their flag values through FlagDefaults on every
 * call, so they return whatever the flags hold at that moment.
 */
package app.analytics;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import common.Checks;
import util.ProcessInfo;

public final class AnalyticsConfig {
    public final ComponentRegistry components;
    public Set<Integer> excludedIds;
    public String lastIdsString;
    public volatile Boolean mainProcessCache;

    public AnalyticsConfig(ComponentRegistry registry) {
        Checks.checkNotNull(registry);
        components = registry;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a value that is
     * fully set. The result is true when the application's process name equals the current process
     * name, or when the current name is the fixed analytics process name. It is also true when
     * application info is null and neither name matches, and in that case an error is logged.
     */
    public final boolean isMainProcess() {
        if (mainProcessCache == null) {
            synchronized (this) {
                if (mainProcessCache == null) {
                    boolean z;
                    ApplicationInfo applicationInfo = components.getContext().getApplicationInfo();
                    String a = ProcessInfo.currentProcessName();
                    if (applicationInfo != null) {
                        String str = applicationInfo.processName;
                        z = str != null && str.equals(a);
                        mainProcessCache = Boolean.valueOf(z);
                    }
                    if ((mainProcessCache == null || !mainProcessCache.booleanValue()) && "com.google.android.gms.analytics".equals(a)) {
                        mainProcessCache = Boolean.TRUE;
                    }
                    if (mainProcessCache == null) {
                        mainProcessCache = Boolean.TRUE;
                        components.getLogger().error("My process not in the list of running processes");
                    }
                }
            }
        }
        return mainProcessCache.booleanValue();
    }

    /**
     * Reparses only when the flag string differs from the last one parsed, and otherwise returns
     * the same cached set. For example, "1,x,3" gives {1, 3} because "x" fails to parse and is
     * skipped. An empty string splits to no parts and gives an empty set.
     */
    public final Set<Integer> getExcludedIds() {
        String a = FlagDefaults.EXCLUDED_IDS.get();
        if (excludedIds == null || lastIdsString == null || !lastIdsString.equals(a)) {
            String[] split = TextUtils.split(a, ",");
            Set hashSet = new HashSet();
            for (String parseInt : split) {
                try {
                    // parseInt does not trim, so a part with spaces such as " 3" is dropped as
                    // well.
                    hashSet.add(Integer.valueOf(Integer.parseInt(parseInt)));
                } catch (NumberFormatException e) {
                }
            }
            lastIdsString = a;
            excludedIds = hashSet;
        }
        return excludedIds;
    }

    public static boolean getBoolFlag() {
        return FlagDefaults.BOOL_FLAG.get().booleanValue();
    }

    public static int getIntFlag() {
        return FlagDefaults.INT_FLAG.get().intValue();
    }

    public static long getLongFlag() {
        return FlagDefaults.LONG_FLAG.get().longValue();
    }

    public static int getMaxHits() {
        return FlagDefaults.MAX_HITS.get().intValue();
    }

    public static int getIntLimit() {
        return FlagDefaults.INT_LIMIT.get().intValue();
    }

    public static String getAppName() {
        return FlagDefaults.APP_NAME.get();
    }

    public static long getLongLimit() {
        return FlagDefaults.LONG_LIMIT.get().longValue();
    }

    public static String getTrackingId() {
        return FlagDefaults.TRACKING_ID.get();
    }

    public static String getSalt() {
        return FlagDefaults.SALT.get();
    }

    public static long getTimeoutMs() {
        return FlagDefaults.TIMEOUT_MS.get().longValue();
    }
}
