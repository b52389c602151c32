/*
 * Shows PIN progress as a row of dots. setPinLength() rebuilds the children, each a square View
 * with the lock_dot background and a margin on all sides. refresh() only toggles the activated
 * state of the existing children, so it counts against the length set last.
 */
package com.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsafen.lockerforinstagram.R;

/**
 * A row of pin-length dots (4 by default). refresh(n) fills the first n: a filled dot is an
 * activated child view, whose selector background (lock_dot) then shows the filled shape.
 */
public class PinCodeRoundView extends LinearLayout {

    public int pinLength = 4;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The constructor builds the default four dots.
        setPinLength(pinLength);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        // Removing first lets the length change without stacking new dots onto the old ones.
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.lock_dot_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.lock_dot_margin);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.lock_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
    }

    public void refresh(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            // For example, with 4 dots refresh(2) activates children 0 and 1 and clears 2 and 3; a
            // count at or above the dot count fills all of them, and 0 or less clears all.
            getChildAt(i).setActivated(i < filled);
        }
    }
}
