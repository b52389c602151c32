/*
 * Callback reporting a changed selection state as one flag.
 */
package app.fragments;

public interface DeleteSelectionListener {
    void onSelectionChanged(boolean selected);
}
