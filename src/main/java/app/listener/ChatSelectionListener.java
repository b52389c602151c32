/*
 * Callback for a chat's lock toggle, with its previous state and list position.
 */
package app.listener;

public interface ChatSelectionListener {
    void onLockStatusChanged(boolean wasLocked, int position);
}
