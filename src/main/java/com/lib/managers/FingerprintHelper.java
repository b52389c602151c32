/*
 * Runs fingerprint authentication and shows its progress on one icon and one text view. A helper
 * is made through Builder with the views it reports to. startListening() opens a fresh
 * CancellationSignal, clears the old result and shows the hint, and the framework then calls back
 * the four overrides below. Every outcome goes through showResult(), which tints the icon and sets
 * the text, but only success and hard errors reach the Callback. stopListening() sets
 * selfCancelled before it cancels, so the error the framework sends for that cancellation is
 * dropped instead of reaching onError().
 */
package com.lib.managers;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;

/**
 * Fingerprint unlock through FingerprintManager, for Android 6 to 10 (callers guard the version).
 * startListening() authenticates; results are shown on the image (tinted) and text it was built
 * with, and reported as Callback.onAuthenticated() / onError(). stopListening() cancels.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    /**
     * Keeps the manager so that several helpers can be built for different views; build() only
     * passes the four values on to the constructor.
     */
    public static class Builder {
        public final FingerprintManager fingerprintManager;

        public Builder(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }

        public FingerprintHelper build(ImageView icon, TextView errorTextView, Callback callback) {
            return new FingerprintHelper(fingerprintManager, icon, errorTextView, callback);
        }
    }

    public final FingerprintManager fingerprintManager;
    public final ImageView icon;
    public final TextView errorTextView;
    public final Callback callback;
    /**
     * Null before the first startListening() and after stopListening(); a new signal is made for
     * each session because a cancelled signal stays cancelled.
     */
    public CancellationSignal cancellationSignal;
    /**
     * True from stopListening() until the next startListening(); it marks the error the framework
     * sends because of our own cancel.
     */
    public boolean selfCancelled;

    public FingerprintHelper(FingerprintManager fingerprintManager, ImageView icon, TextView errorTextView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.errorTextView = errorTextView;
        this.callback = callback;
    }

    /** Hardware present and at least one fingerprint enrolled. */
    public boolean isAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening() {
        cancellationSignal = new CancellationSignal();
        // Reset so that errors of the new session are shown again.
        selfCancelled = false;
        // Removes the tint that an earlier success or error left on the icon.
        icon.clearColorFilter();
        errorTextView.setText(errorTextView.getResources().getString(R.string.lock_fingerprint_hint));
        // Passes no crypto object and flags of 0; results come back through the overrides of this
        // object.
        fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        // The null check makes a second call, or a call before startListening(), do nothing.
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // A cancel from stopListening() arrives here as an error; returning keeps it from showing
        // error text or calling onError().
        if (selfCancelled) {
            return;
        }
        showResult(errString, R.color.lock_fingerprint_error);
        callback.onError();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help messages only change the display: listening goes on and the callback is not told.
        showResult(helpString, R.color.lock_fingerprint_error);
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that does not match is not final, since the framework keeps listening, so only
        // the display changes.
        showResult(errorTextView.getResources().getString(R.string.lock_fingerprint_not_recognized), R.color.lock_fingerprint_error);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        showResult(errorTextView.getResources().getString(R.string.lock_fingerprint_success), R.color.lock_fingerprint_success);
        callback.onAuthenticated();
    }

    /**
     * colorRes is a color resource id, resolved here, and the icon and text are set together so
     * the tint matches the message.
     */
    public final void showResult(CharSequence text, int colorRes) {
        icon.setColorFilter(icon.getResources().getColor(colorRes));
        errorTextView.setText(text);
    }
}
