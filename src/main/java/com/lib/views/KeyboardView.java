/*
 * Builds a PIN keypad in code and turns taps into KeyboardButton events. buildKeys() walks ROWS
 * and makes one horizontal LinearLayout per row and one square TextView per cell. The tag of a
 * clicked view carries its key back to onClick(). The listener can be set at any time after
 * construction, and taps before that are dropped.
 */
package com.lib.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;

import enums.KeyboardButton;
import listeners.KeyboardButtonClickedListener;

/**
 * The PIN keypad: rows 1-3, 4-6, 7-9 and a last row with 0 and the clear key, built in code.
 * Each key is a TextView whose tag is its KeyboardButton. A click tells the listener
 * onKeyboardClick(key), then onKeyAnimationEnd().
 */
public class KeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Rows from top to bottom; the null cell is a blank key that keeps 0 in the middle column,
     * under 8.
     */
    public static final KeyboardButton[][] ROWS = {
            {KeyboardButton.BUTTON_1, KeyboardButton.BUTTON_2, KeyboardButton.BUTTON_3},
            {KeyboardButton.BUTTON_4, KeyboardButton.BUTTON_5, KeyboardButton.BUTTON_6},
            {KeyboardButton.BUTTON_7, KeyboardButton.BUTTON_8, KeyboardButton.BUTTON_9},
            {null, KeyboardButton.BUTTON_0, KeyboardButton.BUTTON_CLEAR}
    };

    public KeyboardButtonClickedListener keyboardButtonClickedListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildKeys();
    }

    /**
     * Called once from the constructor; a second call would add four more rows, since nothing is
     * removed first.
     */
    public final void buildKeys() {
        Resources res = getResources();
        int keySize = res.getDimensionPixelSize(R.dimen.lock_key_size);
        for (KeyboardButton[] row : ROWS) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (KeyboardButton button : row) {
                TextView key = new TextView(getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextColor(res.getColor(R.color.lock_key_text));
                // COMPLEX_UNIT_PX because getDimension already returns pixels; the default sp unit
                // would scale the size a second time.
                key.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.lock_key_text_size));
                // The null cell still gets a TextView, but with no text, tag or click listener, so
                // it only takes up space.
                if (button != null) {
                    key.setText(button == KeyboardButton.BUTTON_CLEAR
                            ? res.getString(R.string.lock_key_clear) : String.valueOf(button.getValue()));
                    key.setTag(button);
                    key.setClickable(true);
                    key.setOnClickListener(this);
                }
                // Every key is keySize by keySize, so a row is three keySize wide and the keypad
                // is four keySize high.
                rowLayout.addView(key, new LinearLayout.LayoutParams(keySize, keySize));
            }
            addView(rowLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        this.keyboardButtonClickedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (keyboardButtonClickedListener == null) {
            return;
        }
        // Only the keys built with a button get a tag and this listener, so the cast gets a
        // KeyboardButton.
        keyboardButtonClickedListener.onKeyboardClick((KeyboardButton) v.getTag());
        // Called straight after onKeyboardClick, with nothing in between.
        keyboardButtonClickedListener.onKeyAnimationEnd();
    }
}
