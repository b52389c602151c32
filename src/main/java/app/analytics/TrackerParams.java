/*
 * Sets boolean, int and string parameters by key and returns the tracker of type U.
 */
package app.analytics;

public interface TrackerParams<U extends Tracker> {
    void setBooleanParam(String key, boolean value);

    void setIntParam(String key, int value);

    void setParameter(String targetTemplate, String value);

    void setStringParam(String key, String value);

    U getTracker();
}
