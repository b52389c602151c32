/*
 * Base PIN activity whose keypad callbacks build the entry one digit at a time and check it
 * against the stored passcode once it reaches four digits. attempts lives in the instance and
 * nothing here resets it, so it grows for as long as this activity instance lives.
 */
package com.lib.managers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.lockerforinstagram.R;
import com.lib.views.KeyboardView;
import com.lib.views.PinCodeRoundView;

import app.locker.PasscodeManager;
import enums.KeyboardButton;
import listeners.KeyboardButtonClickedListener;

/**
 * PIN-entry activity: keypad and dots for a 4-digit PIN, checked against the stored passcode
 * through PasscodeManager. A right PIN calls onPinSuccess(attempts) and finishes; a wrong one
 * counts an attempt, calls onPinFailure(attempts) and clears the entry. The forgot action
 * (three_dot_icon) calls showForgotDialog(). Subclasses override getContentView() (layout),
 * onPinFailure, onPinSuccess and showForgotDialog; here they do nothing.
 */
public class AppLockActivity extends AppCompatActivity implements KeyboardButtonClickedListener {

    /**
     * Sets both the number of dots and the length at which checking starts.
     */
    public final int pinLength = 4;
    public String pinCode = "";
    public int attempts;
    public PasscodeManager passcodeManager;
    public KeyboardView keyboardView;
    public PinCodeRoundView pinCodeRoundView;
    public TextView stepTextView;
    public ImageView threeDotIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass layout must still contain every view id looked up below, or findViewById
        // returns null.
        setContentView(getContentView());
        passcodeManager = new PasscodeManager(this);
        stepTextView = findViewById(R.id.pin_code_step_textview);
        keyboardView = findViewById(R.id.pin_code_keyboard_view);
        pinCodeRoundView = findViewById(R.id.pin_code_round_view);
        threeDotIcon = findViewById(R.id.three_dot_icon);
        // The fingerprint views are hidden, so only the keypad unlocks here.
        findViewById(R.id.pin_code_fingerprint_imageview).setVisibility(View.GONE);
        findViewById(R.id.pin_code_fingerprint_textview).setVisibility(View.GONE);
        stepTextView.setText(getString(R.string.enter_passcode));
        pinCodeRoundView.setPinLength(pinLength);
        keyboardView.setKeyboardButtonClickedListener(this);
        threeDotIcon.setVisibility(View.VISIBLE);
        threeDotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotDialog();
            }
        });
    }

    /** The layout set in onCreate. */
    public int getContentView() {
        return R.layout.activity_pin_code;
    }

    /** A wrong PIN; attempts counts the wrong PINs so far. */
    public void onPinFailure(int attempts) {
    }

    /** The right PIN; the activity finishes after this. */
    public void onPinSuccess(int attempts) {
    }

    /** The forgot action. */
    public void showForgotDialog() {
    }

    public void setPinCode(String code) {
        this.pinCode = code;
        // The dots follow the entry length, so every change to the entry goes through here.
        pinCodeRoundView.refresh(code.length());
    }

    @Override
    public void onKeyboardClick(KeyboardButton keyboardButton) {
        if (keyboardButton == KeyboardButton.BUTTON_CLEAR) {
            // Clear on an empty entry does nothing; otherwise it drops the last digit, e.g. "123"
            // becomes "12".
            if (!pinCode.isEmpty()) {
                setPinCode(pinCode.substring(0, pinCode.length() - 1));
            }
            return;
        }
        // After a right PIN the entry stays full until the activity closes, so extra taps are
        // dropped here.
        if (pinCode.length() >= pinLength) {
            return;
        }
        // Appends the button's value; reaching four digits, as "123" plus "4", triggers the check
        // at once.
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
            // The hook runs before finish, so a subclass can still start screens or set a result.
            onPinSuccess(attempts);
            finish();
        } else {
            // The count is raised before the hook, so the first wrong PIN reports 1.
            attempts = attempts + 1;
            onPinFailure(attempts);
            // Cleared after the hook, so the hook can still read the wrong PIN in pinCode.
            setPinCode("");
        }
    }
}
