/*
 * Two-method callback for a confirm-or-dismiss dialog.
 */
package app.listeners;

/**
 * Callbacks of the recommend / thank-you dialog: onConfirm when Yes is tapped, onDismissed when
 * the dialog closes.
 */
public interface ItemActionListener {
    void onConfirm();

    void onDismissed();
}
