/*
 * Holds intent extra keys shared between screens.
 */
package common;

public class IntentExtras {
    /** Where the purchase screen was opened from. */
    public static final String SOURCE = "source";
}
