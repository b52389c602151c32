/*
 * Single-method callback fired after the overlay accepts a PIN.
 */
package callback;

/**
 * Told by com.lib.managers.AppLockActivityOverLay after a PIN on the overlay was accepted.
 */
public interface OverlayCallback {

    void onAction();
}
