/*
 * A fixed set of scan outcome values, carrying nothing beyond each constant's name and ordinal.
 */
package app.locker;

public enum ScanResult {
    SUCCESS,
    EOF_SUCCESS,
    FAILED,
    INTERRUPTED,
    ERROR,
    FALIURE,
    MALICIOUS
}
