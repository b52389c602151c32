/*
 * A fixed set of passcode flow modes, carrying no data and compared by identity.
 */
package app.locker;

public enum PasscodeMode {
    UNLOCK,
    CHANGE_PASSWORD,
    CONFIRM_PASSWORD,
    CREATE_PASSWORD,
    UPDATE_TEXT
}
