/*
 * A plain holder for a StyledDialog's options and their defaults: cancelable, divider, all-caps
 * buttons and the fade-in are on, the icon is off, and text is left-aligned. A null content or
 * declineText hides that view.
 */
package dialog;

import android.graphics.Typeface;

/**
 * The options of a StyledDialog, filled by StyledDialog.Builder.
 */
public class DialogStyle {

    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }

    public String title;
    public String content;
    public String acceptText;
    public String declineText;
    public boolean cancelable = true;
    public Typeface typeface;
    public int acceptColor;
    public int declineColor;
    public boolean iconVisible = false;
    public Alignment titleAlignment = Alignment.LEFT;
    public Alignment contentAlignment = Alignment.LEFT;
    public boolean dividerVisible = true;
    public boolean allCaps = true;
    public boolean animated = true;
}
