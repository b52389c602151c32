/*
 * Stores and checks a salted passcode hash in the default SharedPreferences. setPasscode hashes
 * salt + passcode + salt with the SHA256 algorithm through HashUtil and records the algorithm
 * name. verifyPasscode rebuilds the same string using the stored algorithm and salt, then compares
 * the hashes ignoring case. getSalt creates the salt lazily on first use and then reuses it, so
 * the salt must stay unchanged between setting and verifying a passcode.
 */
package app.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import algorithm.HashAlgorithm;
import hashing.HashUtil;

public class PasscodeManager {
    public SharedPreferences preferences;

    public PasscodeManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean verifyPasscode(String passcode) {
        // The algorithm comes from its stored name, so a hash is checked with the same algorithm
        // that produced it.
        HashAlgorithm algorithm = HashAlgorithm.fromValue(this.preferences.getString("ALGORITHM", ""));
        String salt = getSalt();
        String hash = HashUtil.hash(salt + passcode + salt, algorithm);
        // A missing PASSCODE key is compared as an empty string.
        if ((this.preferences.contains("PASSCODE") ? this.preferences.getString("PASSCODE", "") : "").equalsIgnoreCase(hash)) {
            return true;
        }
        return false;
    }

    public final String generateSalt() {
        byte[] bytes = new byte[256];
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(System.currentTimeMillis());
            random.nextBytes(bytes);
            // Arrays.toString produces text like "[12, -7, ...]" listing all 256 signed byte
            // values, and that text becomes the stored salt.
            return Arrays.toString(bytes);
        } catch (Exception e) {
            return Base64.encodeToString("SALT_PLACEHOLDER".getBytes(), Base64.DEFAULT);
        }
    }

    public String getSalt() {
        String salt = this.preferences.getString("PASSWORD_SALT_PREFERENCE_KEY", null);
        if (salt == null) {
            salt = generateSalt();
            saveSalt(salt);
        }
        return salt;
    }

    public boolean isPasscodeSet() {
        return !this.preferences.getString("PASSCODE", "").isEmpty();
    }

    public final void saveAlgorithm(HashAlgorithm algorithm) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("ALGORITHM", algorithm.getValue());
        editor.apply();
    }

    public boolean setPasscode(String passcode) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // Removes a separate passCode key, which differs from PASSCODE only by case, on every
        // call.
        editor.remove("passCode");
        String salt = getSalt();
        // A null passcode removes the stored hash, after which isPasscodeSet returns false.
        if (passcode == null) {
            editor.remove("PASSCODE");
        } else {
            String saltedPasscode = salt + passcode + salt;
            HashAlgorithm algorithm = HashAlgorithm.SHA256;
            saveAlgorithm(algorithm);
            editor.putString("PASSCODE", HashUtil.hash(saltedPasscode, algorithm)).apply();
        }
        editor.apply();
        return true;
    }

    public final void saveSalt(String salt) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("PASSWORD_SALT_PREFERENCE_KEY", salt);
        editor.apply();
    }

}
