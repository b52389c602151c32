/*
 * Fixed values: a default-off enabled flag, a version string, an SDK name.
 */
package app.perf;

public final class PerfConstants {
    public static final Boolean ENABLED_BY_DEFAULT = false;
    public static final String VERSION = "20.3.3";
    public static final String SDK_NAME = "FIREPERF";
}
