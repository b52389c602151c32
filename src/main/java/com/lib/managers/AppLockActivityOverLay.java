/*
 * Window-based twin of AppLockActivity for use without an activity. The view is inflated once in
 * the constructor with a PIN theme and attached to or detached from the window manager on demand;
 * the same view and layout params serve every showing. isAdded records whether the view is
 * attached, so repeated show or hide calls do nothing extra.
 */
package com.lib.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;
import com.lib.views.KeyboardView;
import com.lib.views.PinCodeRoundView;

import app.locker.AppUtils;
import app.locker.PasscodeManager;
import callback.OverlayCallback;
import enums.KeyboardButton;
import listeners.KeyboardButtonClickedListener;

/**
 * The PIN lock drawn over another app from a service (Android 10 and below): a full-screen window
 * of type AppUtils.getOverlayWindowType() holding activity_pin_code's keypad and dots.
 * setOverlayVisibility(VISIBLE) adds the window, GONE removes it. A full PIN is checked through
 * PasscodeManager: onPinSuccess(type) then the callback's onAction(), or onPinFailure(type) and
 * the entry is cleared. three_dot_icon calls showForgotDialog(). Subclasses override those three.
 */
public class AppLockActivityOverLay implements KeyboardButtonClickedListener {

    public final int pinLength = 4;
    public Context context;
    /**
     * Passed unchanged to the success and failure hooks; setLockType can change it between
     * showings.
     */
    public int lockType;
    public OverlayCallback overlayCallback;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View overlayView;
    public KeyboardView keyboardView;
    public PinCodeRoundView pinCodeRoundView;
    public PasscodeManager passcodeManager;
    public String pinCode = "";
    /**
     * Mirrors whether overlayView is attached to windowManager; only setOverlayVisibility changes
     * it.
     */
    public boolean isAdded;

    public AppLockActivityOverLay(Context context, int lockType, OverlayCallback overlayCallback) {
        this.context = context;
        this.lockType = lockType;
        this.overlayCallback = overlayCallback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.passcodeManager = new PasscodeManager(context);

        // The theme wrapper styles the views even when context is a service; the parent is null
        // because the window manager is the root.
        overlayView = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme_No_ActionBar_PinShow))
                .inflate(R.layout.activity_pin_code, null);
        ((TextView) overlayView.findViewById(R.id.pin_code_step_textview)).setText(context.getString(R.string.enter_passcode));
        overlayView.findViewById(R.id.pin_code_fingerprint_imageview).setVisibility(View.GONE);
        overlayView.findViewById(R.id.pin_code_fingerprint_textview).setVisibility(View.GONE);
        keyboardView = overlayView.findViewById(R.id.pin_code_keyboard_view);
        // The overlay itself receives the key presses.
        keyboardView.setKeyboardButtonClickedListener(this);
        pinCodeRoundView = overlayView.findViewById(R.id.pin_code_round_view);
        pinCodeRoundView.setPinLength(pinLength);
        View threeDotIcon = overlayView.findViewById(R.id.three_dot_icon);
        threeDotIcon.setVisibility(View.VISIBLE);
        threeDotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });

        // Full screen and focusable (no FLAG_NOT_FOCUSABLE), so the keys reach this window.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                AppUtils.getOverlayWindowType(),
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setOverlayVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Each showing starts with an empty entry, even when the view is already attached.
            setPinCode("");
            // Adding a view that is already attached would throw, hence the flag.
            if (!isAdded) {
                windowManager.addView(overlayView, layoutParams);
                isAdded = true;
            }
        } else if (isAdded) {
            windowManager.removeView(overlayView);
            isAdded = false;
        }
    }

    public int getOverlayVisibility() {
        // Reports attachment, not the view's own visibility.
        return isAdded ? View.VISIBLE : View.GONE;
    }

    /** Called after a right PIN; type is the lock type. */
    public void onPinSuccess(int type) {
    }

    /** Called after a wrong PIN; type is the lock type. */
    public void onPinFailure(int type) {
    }

    /** The forgot action (three_dot_icon). */
    public void showForgotDialog() {
    }

    /**
     * Shows the text in a dialog. From a service (not an Activity) the dialog takes the overlay
     * window type, so it is drawn above the overlay.
     */
    public void showMessage(Context ctx, String message) {
        // Not cancelable, so only OK closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // A dialog from a non-activity context has no window token, so without the overlay window
        // type show() fails.
        if (!(ctx instanceof Activity)) {
            dialog.getWindow().setType(AppUtils.getOverlayWindowType());
        }
        dialog.show();
    }

    public void setPinCode(String code) {
        this.pinCode = code;
        pinCodeRoundView.refresh(code.length());
    }

    @Override
    public void onKeyboardClick(KeyboardButton keyboardButton) {
        if (keyboardButton == KeyboardButton.BUTTON_CLEAR) {
            if (!pinCode.isEmpty()) {
                // Same editing as AppLockActivity: Clear drops the last digit, e.g. "12" becomes
                // "1", and does nothing on an empty entry.
                setPinCode(pinCode.substring(0, pinCode.length() - 1));
            }
            return;
        }
        // Digits after the fourth are dropped.
        if (pinCode.length() >= pinLength) {
            return;
        }
        setPinCode(pinCode + keyboardButton.getValue());
        if (pinCode.length() == pinLength) {
            checkPinCode();
        }
    }

    @Override
    public void onKeyAnimationEnd() {
    }

    public void checkPinCode() {
        if (passcodeManager.verifyPasscode(pinCode)) {
            // Cleared before the hooks, so after a success the dots are empty if the overlay stays
            // up.
            setPinCode("");
            onPinSuccess(lockType);
            // The overlay does not detach itself here; hiding it is left to the hook or the
            // callback.
            overlayCallback.onAction();
        } else {
            setPinCode("");
            // Unlike AppLockActivity, no attempt count is kept; the hook receives only the lock
            // type.
            onPinFailure(lockType);
        }
    }
}
