/*
 * The two calls KeyboardView makes for each tap, in order: onKeyboardClick(), then
 * onKeyAnimationEnd().
 */
package listeners;

import enums.KeyboardButton;

/**
 * Told by com.lib.views.KeyboardView which key was pressed.
 */
public interface KeyboardButtonClickedListener {

    void onKeyboardClick(KeyboardButton keyboardButton);

    void onKeyAnimationEnd();
}
