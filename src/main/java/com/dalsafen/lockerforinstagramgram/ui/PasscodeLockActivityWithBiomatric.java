/*
 * Shows a four-key passcode screen that unlocks the app, creates a passcode or changes it, and on
 * Android versions above Q also offers the system biometric prompt. Keyboard presses reach
 * onKeyboardClick, which builds enteredPasscode and, once four keys are in, calls
 * handleLockTypeSubmit. That method steps lockType through UNLOCK, CREATE_PASSWORD and
 * CONFIRM_PASSWORD, while originalLockType records what the screen was opened for. Every
 * successful path ends in completeUnlock, which may first require the recovery email dialog. Three
 * wrong entries, or the three-dot menu, offer to send the passcode to the stored recovery address;
 * local broadcasts let other screens close this one or restart the biometric prompt.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AdBannerHelper;
import app.locker.AdBannerLoader;
import app.locker.AppConstants;
import app.locker.AppPaths;
import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.locker.PasscodeManager;
import app.locker.PasscodeMode;

import adfree.AdFreeChecker;
import dialog.DialogStyle;
import dialog.StyledDialog;
import enums.KeyboardButton;
import listeners.KeyboardButtonClickedListener;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lib.managers.AppLockActivityOverLay;
import com.lib.managers.FingerprintHelper;
import com.lib.views.KeyboardView;
import com.lib.views.PinCodeRoundView;
import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.UILApplication;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;

/**
 * Acts as the keyboard view's click listener and as the FingerprintHelper callback, so the legacy
 * fingerprint path on API M to Q reports success through onAuthenticated, while the
 * BiometricPrompt path uses its own anonymous callback.
 */
public class PasscodeLockActivityWithBiomatric extends AppCompatActivity implements KeyboardButtonClickedListener, FingerprintHelper.Callback {


    /**
     * Built on the first startBiometricAuth call and reused afterwards, so later calls only call
     * authenticate again.
     */
    public BiometricPrompt.PromptInfo promptInfo;
    public BiometricPrompt biometricPrompt;
    public Executor executor;
    /**
     * The step currently shown; it changes while the user moves between entering, creating and
     * confirming a passcode.
     */
    public PasscodeMode lockType;
    public PasscodeManager passcodeStore;
    /**
     * The mode the screen was opened for. It picks the CHANGE_PASSWORD branch in
     * handleConfirmedPasscode and onBackPressed, and chooses the toast text after a confirmed
     * passcode.
     */
    public PasscodeMode originalLockType;
    public LinearLayout keyboardLayout;
    public TextView stepTextView;
    /**
     * True only when the launching intent carries the "isLock" extra set to true; it changes how
     * back, unlock and biometric cancel behave.
     */
    public boolean isLockScreen = false;
    public ImageView threeDotIcon;
    /**
     * Sets the dot count in pinCodeRoundView, the number of keys that triggers a submit, and the
     * number shown in the step text.
     */
    public final int pinLength = 4;
    public LinearLayout adHolder;
    /**
     * Kept so showRecoveryEmailDialog can return early instead of stacking a second copy while one
     * is showing.
     */
    public StyledDialog recoveryDialog;

    public PinCodeRoundView pinCodeRoundView;
    public KeyboardView keyboardView;
    public ImageView fingerprintImageView;
    public TextView fingerprintTextView;
    /**
     * Set only on API M through Q by initFingerprintViews; left null elsewhere, which makes
     * setFingerprintVisibility return at once.
     */
    public FingerprintManager fingerprintManager;
    public FingerprintHelper fingerprintHelper;
    public Animation shakeAnimation;
    /**
     * Becomes true only in the UNLOCK branch of updateStepText on API above Q when not opened from
     * the home menu. When true, biometric success unlocks and canUseBiometric stays silent; when
     * false, biometric success switches the screen to creating a new passcode.
     */
    public boolean fingerprintAllowed;
    /**
     * Counts failed UNLOCK submissions and goes back to 0 on success or when the recovery dialog
     * is offered.
     */
    public int wrongAttempts;
    public String enteredPasscode = "";
    /**
     * Holds the first entry from CREATE_PASSWORD so the CONFIRM_PASSWORD step can compare the
     * second entry against it.
     */
    public String confirmPasscode = "";
    /**
     * Static, so it is shared by every instance; the dialog's buttons dismiss whatever dialog was
     * stored there last.
     */
    public static AlertDialog emailDialog;
    public boolean fromSettings;
    /**
     * When true, back press returns RESULT_OK to the caller and finishes, before any lock type
     * handling.
     */
    public boolean clearStorage;
    public boolean isFromHomeMenu;
    public ScreenOpenReceiver screenOpenReceiver;
    /**
     * Registered for the local "close_ad" broadcast at the end of onCreate and unregistered in
     * onDestroy; it reopens the biometric prompt after that event, but only when biometric unlock
     * is enabled in AppPrefs.
     */
    public BroadcastReceiver closeAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppPrefs.isFingerprintAuthEnabled()) {
                startBiometricAuth();
            }
        }
    };

    /**
     * Fetches the recovery URL on a background thread and shows the outcome in a dialog; urls[0]
     * is the only input it reads.
     */
    public class SendRecoveryEmailTask extends AsyncTask<String, String, String> {
        public Context context;
        public String email;
        public ProgressDialog progressDialog;
        public AppLockActivityOverLay overlay;

        /**
         * Builds the non-cancelable progress dialog here but does not show it; onPreExecute shows
         * it and onPostExecute dismisses it.
         */
        public SendRecoveryEmailTask(Context context, String email, AppLockActivityOverLay overlay) {
            this.context = context;
            this.email = email;
            this.overlay = overlay;
            progressDialog = new ProgressDialog(PasscodeLockActivityWithBiomatric.this);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }

        @Override
        public String doInBackground(String... urls) {

            HttpsURLConnection urlConnection = null;
            String response = "";
            try {
                URL url;
                InputStream in;

                try {
                    url = new URL(urls[0]);
                    // The query carries the passcode, so only the host is logged
                    Log.e("url", "url " + url.getHost());
                    urlConnection = (HttpsURLConnection) url.openConnection();

                    in = urlConnection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(in);
                    // Reads one character at a time and appends each to response, so the whole
                    // body ends up as a single string; read returns -1 at end of stream.
                    int data = reader.read();
                    while (data != -1) {
                        char c = (char) data;
                        data = reader.read();
                        System.out.print(c);

                        response += c;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return response;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {
            }
            try {
                String message = null;
                // Only checks whether the body contains the word "success" anywhere; an empty body
                // from a failed request falls to the generic failure text.
                if (response.contains("success")) {
                    message = getResources().getString(R.string.email_txt_sucess) + " " + email;
                } else {
                    message = getResources().getString(R.string.went_univer);
                }
                // This activity always passes a null overlay, so here the result appears through
                // showErrorMessage.
                if (overlay != null)
                    overlay.showMessage(context, message);
                else
                    showErrorMessage(PasscodeLockActivityWithBiomatric.this, message);
            } catch (Exception e) {
                // If building or showing the message throws, the generic failure text is shown
                // through the same overlay-or-dialog choice.
                if (overlay != null)
                    overlay.showMessage(context, context.getResources().getString(R.string.went_univer));
                else
                    showErrorMessage(PasscodeLockActivityWithBiomatric.this, getResources().getString(R.string.went_univer));
                e.printStackTrace();
            }


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Stops with a dialog when there is no network or no stored recovery address; otherwise it
     * reads the saved "passCode" value and starts the task with a URL built from the address and
     * that value.
     */
    public void sendRecoveryEmail() {
        try {
            if (!AppUtils.isNetworkAvailable(this)) {
                showErrorMessage(this, getResources().getString(R.string.internet_error));
                return;
            }
            String recoveryEmail = AppPrefs.getRecoveryEmail();
            if (TextUtils.isEmpty(recoveryEmail)) {
                showErrorMessage(this, getResources().getString(R.string.unable_to_send));
                return;
            }
            SendRecoveryEmailTask emailTask = new SendRecoveryEmailTask(PasscodeLockActivityWithBiomatric.this, recoveryEmail, null);
            SharedPreferences sharedPreferences = UILApplication.getInstance().getPreferences();
            String passCode = sharedPreferences.getString("passCode", "");
            emailTask.execute(AppUtils.buildEmailUrl(PasscodeLockActivityWithBiomatric.this, recoveryEmail, passCode));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onKeyAnimationEnd() {

    }

    /**
     * Asks BiometricManager whether the device can authenticate now. Only BIOMETRIC_SUCCESS
     * returns true. With silent false, missing or busy hardware and no enrolled biometrics each
     * show an OK-only alert before returning false.
     */
    public final boolean canUseBiometric(boolean silent) {
        BiometricManager biometricManager = BiometricManager.from(this);
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                if (!silent)
                    showAlertDialog("", getString(R.string.fingerprint_error_hw_not_available), false);
                return false;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                if (!silent)
                    showAlertDialog("", getString(R.string.fingerprint_error_hw_not_available), false);
                return false;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                if (!silent)
                    showAlertDialog("", getString(R.string.fingerprint_error_no_fingerprints), false);
                return false;
            // Any other status returns false with no alert, whatever the value of silent.
            default:
                break;
        }

        return false;
    }

    @Override
    public void onError() {
    }

    /**
     * Compares the current entry against the stored passcode through passcodeStore.
     */
    public final boolean isPasscodeCorrect() {
        return passcodeStore.verifyPasscode(enteredPasscode);
    }

    /**
     * Sends the user to the launcher and then finishes this screen, so the locked content is not
     * revealed behind it.
     */
    public final void goToHome() {
        Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(homeIntent);
        finish();
    }

    /**
     * With isBiometric true, the dialog can be canceled, the positive button reads Yes and
     * restarts biometric auth, and a Cancel button is added. With false, it is a single-OK dialog
     * that can't be canceled; every call in this class passes false.
     */
    public final void showAlertDialog(String title, String msg, final boolean isBiometric) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PasscodeLockActivityWithBiomatric.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(isBiometric);


        builder.setPositiveButton(getString(isBiometric ? R.string.yes : R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isBiometric)
                    startBiometricAuth();
            }
        });
        if (isBiometric) {
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Passing fingerprintAllowed as the silent flag means that on the unlock screen an unusable
     * biometric just returns, while in other states the user sees why.
     */
    public final void startBiometricAuth() {
        if (!canUseBiometric(fingerprintAllowed))
            return;
        // The prompt, its main-thread executor and the prompt info are created once; the callback
        // reaches the activity through static accessors.
        if (biometricPrompt == null) {
            executor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(PasscodeLockActivityWithBiomatric.this,
                    executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    if (AppPaths.isLoggingEnabled)
                        Toast.makeText(PasscodeLockActivityWithBiomatric.this, "cancel " + errorCode, Toast.LENGTH_SHORT).show();
                    // On the lock screen, a cancel by the system restarts the prompt, so the
                    // biometric sheet comes back after an interruption.
                    if (errorCode == BiometricPrompt.ERROR_CANCELED
                            && isLockScreenAccessor(PasscodeLockActivityWithBiomatric.this)) {
                        startBiometricAuth();
                    }
                    // On permanent lockout the system error text is shown in the fingerprint
                    // label. Outside the unlock state it is also shown in a dialog, since no
                    // passcode prompt is waiting there.
                    if(errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT){
                        // System Biometric lock active
                        getFingerprintTextView(PasscodeLockActivityWithBiomatric.this).setText(errString);
                        getFingerprintTextView(PasscodeLockActivityWithBiomatric.this).setVisibility(View.VISIBLE);
                        if(!isFingerprintAllowed(PasscodeLockActivityWithBiomatric.this)){
                            showErrorDialogAccessor(PasscodeLockActivityWithBiomatric.this, errString.toString());
                        }
                    }else {
                        // Any other error hides the label; the negative button also clears the
                        // unlocked flags so the locked state stays in force.
                        getFingerprintTextView(PasscodeLockActivityWithBiomatric.this).setVisibility(View.GONE);
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                            if (AppConstants.isDebugMode)
                            Toast.makeText(PasscodeLockActivityWithBiomatric.this, "cancel", Toast.LENGTH_SHORT).show();
                            InstaAccessibilityServiceHandler1.isUnlocked = false;
                            AppConstants.isFeatureDisabled = false;
                        }
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.authetication_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // On the unlock screen success finishes unlocking. Otherwise both lock types
                    // become CREATE_PASSWORD, so the user sets a new passcode after proving
                    // identity biometrically.
                    if (isFingerprintAllowed(PasscodeLockActivityWithBiomatric.this)) {
                        finishUnlock(PasscodeLockActivityWithBiomatric.this);
                    } else {
                        setLockType(PasscodeLockActivityWithBiomatric.this, PasscodeMode.CREATE_PASSWORD);
                        setOriginalLockType(PasscodeLockActivityWithBiomatric.this, PasscodeMode.CREATE_PASSWORD);
                        getFingerprintTextView(PasscodeLockActivityWithBiomatric.this).setVisibility(View.GONE);
                        resetPinWithDelayAccessor(PasscodeLockActivityWithBiomatric.this, true);
                    }

                }
            });
            // One prompt configuration with a Cancel negative button is reused for every
            // authenticate call.
            promptInfo =
                    new BiometricPrompt.PromptInfo.Builder()
                            .setTitle(getString(R.string.fingerprint_auth))
                            .setSubtitle(getString(R.string.auth_recover_pass))
                            .setNegativeButtonText(getString(R.string.cancel))
                            .build();
        }
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Static forwarder used from the biometric callback; it calls the instance method unchanged.
     */
    public static void resetPinWithDelayAccessor(PasscodeLockActivityWithBiomatric activity, boolean refreshStepText) {
        activity.resetPinWithDelay(refreshStepText);
    }

    /**
     * Set when a full entry is submitted and cleared after the reset delay, so a filled entry is
     * handled only once.
     */
    public boolean isProcessingInput = false;

    /**
     * After 300 ms it clears the entry and dots. It then waits the shake animation's duration
     * before accepting a new submit and, when asked, redraws the step text for the new lockType.
     */
    public final void resetPinWithDelay(final boolean refreshStepText) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setPasscodeText(PasscodeLockActivityWithBiomatric.this, "");

                //Giving enough time to let shake animation finish
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isProcessingInput = false;
                    }
                }, getShakeAnimation(PasscodeLockActivityWithBiomatric.this).getDuration());
                // Callers pass true only when lockType has changed and the header must show the
                // new step.
                if (!refreshStepText)
                    return;
                refreshStepTextAccessor(PasscodeLockActivityWithBiomatric.this);
            }
        }, 300);


    }

    /**
     * Looks up the fingerprint icon and label and, on API M through Q only, connects
     * FingerprintHelper to them. On other versions both views are hidden, and the BiometricPrompt
     * path from updateStepText is used instead.
     */
    public void initFingerprintViews() {
        try {
            fingerprintImageView = findViewById(R.id.pin_code_fingerprint_imageview);
            fingerprintImageView.setImageResource(R.drawable.touch_id_icon);
            fingerprintTextView = findViewById(R.id.pin_code_fingerprint_textview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                fingerprintManager =
                        (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                fingerprintHelper =
                        new FingerprintHelper.Builder(fingerprintManager).build(fingerprintImageView, fingerprintTextView, this);
                // The legacy reader is shown and listening only in the UNLOCK step.
                setFingerprintVisibility(this.lockType == PasscodeMode.UNLOCK ? View.VISIBLE : View.GONE);
            } else {
                fingerprintImageView.setVisibility(View.GONE);
                fingerprintTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the legacy fingerprint views and starts listening only when VISIBLE is requested, the
     * "fingure_auth" preference (default true) allows it, hardware is detected and the helper
     * reports itself available; any other case stops listening and hides both views.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void setFingerprintVisibility(int visibility) {
        try {
            // On devices that never set up the legacy manager this makes every call a no-op,
            // including the many GONE calls made before finishing.
            if (fingerprintManager == null) return;
            if (visibility == View.VISIBLE) {
                if (UILApplication.getInstance().getPreferences().getBoolean("fingure_auth", true)) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
            }

            if (visibility == View.VISIBLE && fingerprintManager.isHardwareDetected()
                    && fingerprintHelper.isAvailable()) {
                fingerprintImageView.setVisibility(View.VISIBLE);
                fingerprintTextView.setVisibility(View.VISIBLE);
                fingerprintHelper.startListening();
            } else {
                fingerprintHelper.stopListening();
                fingerprintImageView.setVisibility(View.GONE);
                fingerprintTextView.setVisibility(View.GONE);
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
            fingerprintImageView.setVisibility(View.GONE);
            fingerprintTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Runs once per full four-key entry and decides what the entry means for the current lockType.
     */
    public void handleLockTypeSubmit() {
        switch (lockType) {
            // Example of a change flow: opened as CHANGE_PASSWORD, lockType starts as UNLOCK; a
            // correct old passcode leads to CREATE_PASSWORD, the new entry to CONFIRM_PASSWORD,
            // and a matching second entry saves it and shows the "changed" toast.
            case UNLOCK:
                if (isPasscodeCorrect()) {
                    wrongAttempts = 0;
                    handleConfirmedPasscode();
                } else {
                    // Failures 1 and 2 only shake and clear; the third shakes, clears, sets the
                    // count back to 0 and opens the recovery email dialog, so the next offer comes
                    // after three more failures.
                    wrongAttempts = wrongAttempts + 1;
                    keyboardLayout.startAnimation(shakeAnimation);
                    resetPinWithDelay(false);
                    // Offer passcode recovery after three wrong attempts
                    if (wrongAttempts >= 3) {
                        wrongAttempts = 0;
                        showSendEmailDialog();
                    }
                }
                break;
            // The first entry is held in confirmPasscode, and the screen asks for it again;
            // fingerprint views are hidden because the new step is not UNLOCK.
            case CREATE_PASSWORD:
                confirmPasscode = enteredPasscode;
                lockType = PasscodeMode.CONFIRM_PASSWORD;
                setFingerprintVisibility(lockType == PasscodeMode.UNLOCK ? View.VISIBLE : View.GONE);
                resetPinWithDelay(true);
                break;
            // A mismatch shakes and clears but stays in CONFIRM_PASSWORD, so the user must
            // re-enter the second entry rather than start over.
            case CONFIRM_PASSWORD:
                if (confirmPasscode.equals(enteredPasscode)) {
                    savePasscode();
                    resetPinWithDelay(false);
                    AppUtils.showToast(PasscodeLockActivityWithBiomatric.this,
                            getString(originalLockType == PasscodeMode.CHANGE_PASSWORD ?
                                    R.string.passcode_changed : R.string.passcode_set));
                    completeUnlock();
                } else {
                    keyboardLayout.startAnimation(shakeAnimation);
                    resetPinWithDelay(false);
                }
                break;
        }
    }

    /**
     * Writes the entry to passcodeStore and also stores it as "passCode" in the store's
     * preferences, the key that sendRecoveryEmail reads.
     */
    public final void savePasscode() {
        passcodeStore.setPasscode(enteredPasscode);
        passcodeStore.preferences.edit().putString("passCode", enteredPasscode).apply();
    }

    /**
     * Runs after a correct UNLOCK entry. In a change flow it moves on to CREATE_PASSWORD;
     * otherwise it saves the same passcode again, which keeps the "passCode" value current, and
     * then completes the unlock.
     */
    public final void handleConfirmedPasscode() {
        switch (originalLockType) {
            case CHANGE_PASSWORD:
                lockType = PasscodeMode.CREATE_PASSWORD;
                setFingerprintVisibility(View.GONE);
                resetPinWithDelay(true);
                break;
            default:
                savePasscode();
                resetPinWithDelay(false);
                completeUnlock();
                break;
        }
    }

    /**
     * Every change to the entry goes through here, so the dot view always matches
     * enteredPasscode's length.
     */
    public final void setPasscode(String code) {
        this.enteredPasscode = code;
        pinCodeRoundView.refresh(code.length());
    }

    /**
     * Sets the header for the current step and, in UNLOCK, may start biometric auth. It runs from
     * onCreate and from resetPinWithDelay(true); exceptions are only printed, so a missing view
     * doesn't stop the screen.
     */
    public final void updateStepText() {
        try {
            switch (lockType) {
                case CONFIRM_PASSWORD:
                    threeDotIcon.setVisibility(View.GONE);
                    stepTextView.setText(getString(R.string.pin_code_step_enable_confirm, pinLength));
                    break;
                case CREATE_PASSWORD:
                    threeDotIcon.setVisibility(View.GONE);
                    stepTextView.setText(getString(R.string.pin_code_step_create, pinLength));
                    break;
                case UNLOCK:
                    // Both branches of the choice give VISIBLE, so the forgot-passcode menu icon
                    // is always shown in this step.
                    threeDotIcon.setVisibility(isLockScreen ? View.VISIBLE : View.VISIBLE);
                    stepTextView.setText(getString(R.string.enter_passcode));
                    // Only above API Q, where the legacy fingerprint views are hidden, and not
                    // when opened from the home menu; this is where fingerprintAllowed turns true,
                    // so later biometric success unlocks instead of resetting.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !isFromHomeMenu) {
                        fingerprintAllowed = true;
                        if (isLockScreen) {

                            try {
                                // On the lock screen an interstitial may be shown first; a failure
                                // there is printed and does not block the prompt.
                                AppUtils.showInterstitialIfDue(this, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (AppPrefs.isFingerprintAuthEnabled()) {
                            startBiometricAuth();
                        }
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.setLastAccessPackage(getPackageName());

        // All three checks must pass; a missing or false "isLock" extra leaves the screen in its
        // in-app mode.
        this.isLockScreen = getIntent() != null && getIntent().hasExtra("isLock") && getIntent().getBooleanExtra("isLock", false);
        setTheme(R.style.AppTheme_No_ActionBar_PinShow);
        // Registered before the broadcast below is sent, so this instance receives its own
        // broadcast too; it carries isActivity true, which the receiver ignores.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                screenOpenReceiver = new ScreenOpenReceiver(),
                new IntentFilter("com.dalsafen.applocker.action.ACTION_ACTIVITY_SCREEN_OPEN"));

        setContentView(R.layout.activity_pin_code);
        // Missing extras give null lockType and false for the three flags.
        lockType = (PasscodeMode) getIntent().getSerializableExtra("lock_type");
        fromSettings = getIntent().hasExtra("isFromSettings") ? getIntent().getBooleanExtra("isFromSettings", false) : false;
        clearStorage = getIntent().getBooleanExtra("isClearStorage", false);
        isFromHomeMenu = getIntent().getBooleanExtra("isFromHomeSideMemuBar", false);

        if (lockType == null)
            lockType = PasscodeMode.UNLOCK;

        originalLockType = lockType;
        // A change request first asks for the current passcode, so the visible step becomes UNLOCK
        // while originalLockType keeps CHANGE_PASSWORD.
        lockType = originalLockType == PasscodeMode.CHANGE_PASSWORD ?
                PasscodeMode.UNLOCK : lockType;

        passcodeStore = new PasscodeManager(this);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        keyboardLayout = findViewById(R.id.keyboardLayout);
        stepTextView = findViewById(R.id.pin_code_step_textview);
        keyboardView = findViewById(R.id.pin_code_keyboard_view);
        threeDotIcon = findViewById(R.id.three_dot_icon);
        fingerprintTextView = findViewById(R.id.pin_code_fingerprint_textview);
        // Tells any other open instance that a lock screen activity has opened; since the flag is
        // true, ScreenOpenReceiver does not finish on it.
        if (isLockScreen) {

            Intent broadcast = new Intent("com.dalsafen.applocker.action.ACTION_ACTIVITY_SCREEN_OPEN").putExtra("isActivity", true);
            LocalBroadcastManager.getInstance(PasscodeLockActivityWithBiomatric.this).sendBroadcast(broadcast);
        }
        threeDotIcon.setVisibility(View.VISIBLE);
        keyboardView.setKeyboardButtonClickedListener(this);
        pinCodeRoundView = findViewById(R.id.pin_code_round_view);
        pinCodeRoundView.setPinLength(pinLength);
        // With no stored passcode, or when opened from settings, both lock types are forced to
        // CREATE_PASSWORD, overriding the requested mode.
        if (!passcodeStore.isPasscodeSet() || fromSettings) {
            originalLockType = lockType = PasscodeMode.CREATE_PASSWORD;
        }
        // The legacy fingerprint path only exists up to API Q; newer devices rely on
        // startBiometricAuth from updateStepText.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            try{
                initFingerprintViews();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        updateStepText();
        threeDotIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openForgotMenu(PasscodeLockActivityWithBiomatric.this);

            }
        });
        try {
            adHolder = findViewById(R.id.ad_holder);
            // The banner loads only while AppConstants.isFeatureEnabled is set; any failure is
            // printed and the screen still works.
            if (AppConstants.isFeatureEnabled)
                AdBannerLoader.loadBanner(adHolder, this, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(closeAdReceiver, new IntentFilter("close_ad"));
    }

    /**
     * Static forwarders and getters around instance members; the anonymous callbacks above call
     * these, and each one only reads, writes or calls the matching member of the given activity.
     */
    public static void setPasscodeText(PasscodeLockActivityWithBiomatric activity, String text) {
        activity.setPasscode(text);
    }

    public static PasscodeMode setLockType(PasscodeLockActivityWithBiomatric activity, PasscodeMode mode) {
        activity.lockType = mode;
        return mode;
    }

    public static PasscodeMode setOriginalLockType(PasscodeLockActivityWithBiomatric activity, PasscodeMode mode) {
        activity.originalLockType = mode;
        return mode;
    }

    public static void showErrorDialogAccessor(PasscodeLockActivityWithBiomatric activity, String msg) {
        activity.showMessageDialog(msg);
    }

    public static void finishUnlock(PasscodeLockActivityWithBiomatric activity) {
        activity.completeUnlock();
    }

    public static boolean isFingerprintAllowed(PasscodeLockActivityWithBiomatric activity) {
        return activity.fingerprintAllowed;
    }


    public static TextView getFingerprintTextView(PasscodeLockActivityWithBiomatric activity) {
        return activity.fingerprintTextView;
    }


    public static boolean isLockScreenAccessor(PasscodeLockActivityWithBiomatric activity) {
        return activity.isLockScreen;
    }


    public static void startBiometricAuth(PasscodeLockActivityWithBiomatric activity) {
        activity.startBiometricAuth();
    }

    public static void refreshStepTextAccessor(PasscodeLockActivityWithBiomatric activity) {
        activity.updateStepText();
    }

    public static Animation getShakeAnimation(PasscodeLockActivityWithBiomatric activity) {
        return activity.shakeAnimation;
    }

    /**
     * Finishes this screen when a SCREEN_OPEN broadcast arrives without isActivity set to true,
     * and first marks the app-wide lock screen as no longer showing.
     */
    public class ScreenOpenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dalsafen.applocker.action.ACTION_ACTIVITY_SCREEN_OPEN")) {
                if (!intent.getBooleanExtra("isActivity", false)) {
                    UILApplication.getInstance().lockScreenShowing = false;
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeAdReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(screenOpenReceiver);
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            adHolder = findViewById(R.id.ad_holder);
            if (AppConstants.isFeatureEnabled)
                AdBannerLoader.loadBanner(adHolder, this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (isLockScreen) {
            goToHome();
            return;
        }
        if (clearStorage) {
            setFingerprintVisibility(View.GONE);
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        switch (lockType) {
            // Back from the confirm step only goes back to the create step; the activity stays
            // open and the header is redrawn.
            case CONFIRM_PASSWORD:
                lockType = PasscodeMode.CREATE_PASSWORD;
                setFingerprintVisibility(lockType == PasscodeMode.UNLOCK ? View.VISIBLE : View.GONE);
                resetPinWithDelay(true);
                return;
            default:
                break;
        }
        switch (originalLockType) {
            // Leaving a change flow records the current time as the lock time and returns to the
            // previous screen.
            case CHANGE_PASSWORD:
                setFingerprintVisibility(View.GONE);
                AppPrefs.setLockTime(System.currentTimeMillis());
                super.onBackPressed();
                return;
            default:
                setFingerprintVisibility(View.GONE);
                // Opened from settings, back records the lock time and returns to the previous
                // screen; any other in-app unlock goes to the launcher instead.
                if (fromSettings) {
                    AppPrefs.setLockTime(System.currentTimeMillis());
                    super.onBackPressed();
                    return;
                }
                goToHome();
                return;
        }
    }

    /**
     * Shows msg in a dialog that can't be canceled and has a single OK button; failures while
     * building or showing it are only printed.
     */
    public final void showMessageDialog(String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    android.R.style.Theme_Material_Light_Dialog_Alert);

            builder.setMessage(msg);
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog as showMessageDialog, but built on the given context; the send task passes the
     * activity here.
     */
    public void showErrorMessage(Context ctx, String msg) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx,
                    android.R.style.Theme_Material_Light_Dialog_Alert);

            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the custom recovery dialog from send_email_dialog, optionally with a banner, and
     * stores it in the static emailDialog so its buttons can dismiss it. OK dismisses and starts
     * sendRecoveryEmail; Cancel only dismisses.
     */
    public void showSendEmailDialog() {
        try {

            Resources resources = getResources();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = LayoutInflater.from(PasscodeLockActivityWithBiomatric.this);
            TextView btnOpen;
            TextView btnCancel;
            TextView txtTitle;
            TextView txtContent;

            View promptView = layoutInflater.inflate(R.layout.send_email_dialog, null);
            alertDialogBuilder.setView(promptView);
            alertDialogBuilder.setCancelable(false);

            FrameLayout adContainer = promptView.findViewById(R.id.id_FrameLayout_adp);
            // The banner is added only while AppConstants.isFeatureEnabled is set.
            if (AppConstants.isFeatureEnabled)
                AdBannerHelper.showBanner(adContainer, this,80);

            txtContent = promptView.findViewById(R.id.titleMessage);
            txtTitle = promptView.findViewById(R.id.title);
            btnOpen = promptView.findViewById(R.id.txtOk);
            btnCancel = promptView.findViewById(R.id.txtCancel);
            txtTitle.setText(resources.getString(R.string.activity_dialog_title));
            txtContent.setText(resources.getString(R.string.activity_dialog_content));


            btnOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emailDialog != null) {
                        emailDialog.dismiss();
                    }
                    sendRecoveryEmail();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emailDialog != null) {
                        emailDialog.dismiss();
                    }
                }
            });
            // Assigned before show, so the click listeners that read emailDialog find this dialog.
            emailDialog = alertDialogBuilder.create();

            emailDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchored to the three-dot icon; any item in forgot_pass_menu opens the same recovery email
     * dialog.
     */
    public final void showForgotPasswordMenu() {
        PopupMenu menu = new PopupMenu(this, threeDotIcon);
        menu.getMenuInflater().inflate(R.menu.forgot_pass_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSendEmailDialog();
                return true;
            }

        });
        menu.show();
    }

    public static void openForgotMenu(PasscodeLockActivityWithBiomatric activity) {
        activity.showForgotPasswordMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Marks the session as unlocked by passcode, then either defers to the recovery email dialog
     * or records the lock time, tells the lock-screen side about the unlock, and finishes.
     */
    public final void completeUnlock() {
        UILApplication.getInstance().setSessionState("PASSCODE");
        // Shown at most once: showRecoveryEmailDialog marks the prompt as skipped as soon as it
        // appears, so the next completeUnlock goes straight through.
        if (!AppPrefs.isRecoveryEmailSkipped() && AppPrefs.getRecoveryEmail().isEmpty()) {
            showRecoveryEmailDialog();
            return;
        }
        setFingerprintVisibility(View.GONE);
        AppPrefs.setLockTime(System.currentTimeMillis());
        // Lock screen only: clears the app-wide showing flag and sends ACTION_LOCK_SCREEN_CLOSED
        // with isUnlock true.
        if (isLockScreen) {

            UILApplication.getInstance().lockScreenShowing = false;

            Intent broadcast = new Intent("com.dalsafen.applocker.action.ACTION_LOCK_SCREEN_CLOSED").putExtra("isUnlock", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }


        if (isLockScreen) {
            // Lock screen only: sets the flags that negative-button cancel and the biometric error
            // path clear again.
            InstaAccessibilityServiceHandler1.isUnlocked = true;
            AppConstants.isFeatureDisabled = true;
        }

        // Opens the chat access ad screen in a cleared new task only when the chat is locked
        // without chat access, the app lock is off, and the user has neither a purchase token nor
        // ad-free status.
        if (isLockScreen && AppPrefs.isChatLocked() && !AppPrefs.isChatAccess() && !AppPrefs.isAppLocked()
                && !AppPrefs.hasPurchaseToken() && !AdFreeChecker.isAdFree(this)) {
            Intent intent = new Intent(this, ChatAccessAdActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            startActivity(intent);
            finish();
        }

        // Runs on every path that reaches here, whether or not the ad screen was launched.
        finish();


    }

    /**
     * Offers to set up a recovery email. Setup opens PasswordActivity and finishes; skip waits 150
     * ms after dismissing, then opens HomeActivity and finishes. Both paths record the lock time.
     */
    public final void showRecoveryEmailDialog() {
        // Guards against stacking a second dialog when completeUnlock runs again while one is
        // showing.
        if (recoveryDialog != null && recoveryDialog.isShowing()) return;

        Resources resources = getResources();

        StyledDialog.Builder builder = new StyledDialog.Builder(this,
                resources.getString(R.string.passocoderecoveryemail), resources.getString(R.string.setup));
        builder.setContent(resources.getString(R.string.recoveryemailmsg));
        builder.setDeclineText(resources.getString(R.string.skip));
        builder.setCancelable(false);
        builder.setTypeface(Typeface.SANS_SERIF);
        builder.setAcceptColor(resources.getColor(R.color.light_blue_500));
        builder.setDeclineColor(resources.getColor(R.color.light_blue_500));
        builder.setAllCaps(false);

        builder.setTitleAlignment(DialogStyle.Alignment.CENTER);
        builder.setContentAlignment(DialogStyle.Alignment.CENTER);
        builder.setAnimated(false);
        recoveryDialog = builder.build();
        recoveryDialog.setCancelable(false);
        recoveryDialog.setCanceledOnTouchOutside(false);
        recoveryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        recoveryDialog.setButtonListener(new StyledDialog.ButtonListener() {
            @Override
            public void onAccept() {
                setFingerprintVisibility(View.GONE);
                AppPrefs.setRecoveryEmailSkipped(true);
                startActivity(new Intent(PasscodeLockActivityWithBiomatric.this, PasswordActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                AppPrefs.setLockTime(System.currentTimeMillis());
                finish();
                if (recoveryDialog != null) {
                    recoveryDialog.dismiss();
                }

            }

            @Override
            public void onDecline() {
                AppPrefs.setRecoveryEmailSkipped(true);
                // Stores a lock time one second ahead, then sets it to the current time when the
                // delayed HomeActivity launch runs.
                AppPrefs.setLockTime(System.currentTimeMillis() + 1000);
                recoveryDialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startActivity(new Intent(PasscodeLockActivityWithBiomatric.this, HomeActivity.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        AppPrefs.setLockTime(System.currentTimeMillis());
                        finish();

                    }
                }, 150);
            }
        });
        // Marked as skipped before the user answers, so completeUnlock won't show this dialog
        // again even if the user leaves without choosing.
        AppPrefs.setRecoveryEmailSkipped(true);
        recoveryDialog.show();

    }

    @Override
    public void onKeyboardClick(KeyboardButton keyboardKey) {
        String pin = this.enteredPasscode;
        // Keys are ignored once four characters are in, until resetPinWithDelay clears the entry
        // 300 ms later.
        if (pin.length() < pinLength) {
            isProcessingInput = false;
            int value = keyboardKey.getValue();
            // The clear key is matched by its value, so it never ends up appended to the entry.
            if (value == KeyboardButton.BUTTON_CLEAR.getValue()) {
                pin = (!pin.isEmpty()) ? (pin.substring(0, pin.length() - 1)) : "";
            } else {
                pin += value;
            }
            setPasscode(pin);
        }

        // Submits only once per full entry: the flag stays set until the reset delay clears it, so
        // extra presses on a full entry do nothing.
        if (enteredPasscode.length() == pinLength) {
            if (!isProcessingInput) {
                isProcessingInput = true;
                handleLockTypeSubmit();
            }
        }
    }

    @Override
    public void onAuthenticated() {

        completeUnlock();
    }
}
