/*
 * Builds a dialog in one pass. The Builder collects values into a DialogStyle, and build() hands
 * that style to the constructor, which inflates styled_dialog and applies every field to its
 * views. Most fields are read only in the constructor, so a later change to the style leaves the
 * shown views as they are. animated is the exception, since it is read again in each onStart().
 * Each button calls the listener, if one is set, before dismiss(), so the listener runs while the
 * dialog is still up.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;

/**
 * A dialog with a title, content, an accept and a decline button (layout styled_dialog), styled
 * by a DialogStyle. Accept and decline tell the ButtonListener, then dismiss.
 */
public class StyledDialog extends Dialog {

    public interface ButtonListener {
        void onAccept();

        void onDecline();
    }

    public static class Builder {
        public final Context context;
        /**
         * One style object per Builder, passed to the dialog by reference; two build() calls give
         * two dialogs that share it, and setters called after build() change that shared object.
         */
        public final DialogStyle style = new DialogStyle();

        public Builder(Context context, String title, String acceptText) {
            this.context = context;
            style.title = title;
            style.acceptText = acceptText;
            // Both buttons start with the styled_dialog_button color; setDeclineColor() only
            // changes the decline button.
            style.acceptColor = context.getResources().getColor(R.color.styled_dialog_button);
            style.declineColor = style.acceptColor;
        }

        public Builder setContent(String content) {
            style.content = content;
            return this;
        }

        public Builder setDeclineText(String declineText) {
            style.declineText = declineText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            style.cancelable = cancelable;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            style.typeface = typeface;
            return this;
        }

        public Builder setAcceptColor(int color) {
            style.acceptColor = color;
            return this;
        }

        public Builder setDeclineColor(int color) {
            style.declineColor = color;
            return this;
        }

        public Builder setIconVisible(boolean visible) {
            style.iconVisible = visible;
            return this;
        }

        public Builder setTitleAlignment(DialogStyle.Alignment alignment) {
            style.titleAlignment = alignment;
            return this;
        }

        public Builder setContentAlignment(DialogStyle.Alignment alignment) {
            style.contentAlignment = alignment;
            return this;
        }

        public Builder setDividerVisible(boolean visible) {
            style.dividerVisible = visible;
            return this;
        }

        public Builder setAllCaps(boolean allCaps) {
            style.allCaps = allCaps;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            style.animated = animated;
            return this;
        }

        public StyledDialog build() {
            return new StyledDialog(context, style);
        }
    }

    public final DialogStyle style;
    public ButtonListener buttonListener;
    public View rootView;

    public StyledDialog(Context context, DialogStyle style) {
        super(context);
        this.style = style;
        // Must come before setContentView(); the framework throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.styled_dialog);
        // When false, neither back nor a touch outside closes the dialog; only the buttons or code
        // can.
        setCancelable(style.cancelable);

        rootView = findViewById(R.id.styled_dialog_root);
        TextView title = findViewById(R.id.styled_dialog_title);
        TextView content = findViewById(R.id.styled_dialog_content);
        TextView accept = findViewById(R.id.styled_dialog_accept);
        TextView decline = findViewById(R.id.styled_dialog_decline);

        title.setText(style.title);
        title.setGravity(gravityOf(style.titleAlignment));
        content.setText(style.content);
        content.setGravity(gravityOf(style.contentAlignment));
        // A null content hides the view, but an empty string still leaves a visible row.
        content.setVisibility(style.content == null ? View.GONE : View.VISIBLE);
        accept.setText(style.acceptText);
        accept.setTextColor(style.acceptColor);
        accept.setAllCaps(style.allCaps);
        decline.setText(style.declineText);
        decline.setTextColor(style.declineColor);
        decline.setAllCaps(style.allCaps);
        // Without declineText the dialog has a single button, and declineColor has no effect.
        decline.setVisibility(style.declineText == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.styled_dialog_icon).setVisibility(style.iconVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.styled_dialog_divider).setVisibility(style.dividerVisible ? View.VISIBLE : View.GONE);
        if (style.typeface != null) {
            // The title gets the bold style of the typeface and the rest the plain style; with no
            // typeface, the layout's own fonts stay.
            title.setTypeface(style.typeface, Typeface.BOLD);
            content.setTypeface(style.typeface);
            accept.setTypeface(style.typeface);
            decline.setTypeface(style.typeface);
        }

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onAccept();
                }
                // Dismisses whether or not a listener is set, so either button always closes the
                // dialog.
                dismiss();
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onDecline();
                }
                dismiss();
            }
        });
    }

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (style.animated) {
            // onStart() runs each time the dialog is shown, so the fade plays on every show, not
            // just the first.
            rootView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }

    /**
     * LEFT, and any value without its own case, maps to Gravity.LEFT. setGravity() replaces the
     * whole gravity, so the vertical part from the layout is lost. A null alignment makes the
     * switch throw NullPointerException.
     */
    public static int gravityOf(DialogStyle.Alignment alignment) {
        switch (alignment) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case RIGHT:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }
}
