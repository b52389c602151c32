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

    public boolean verifyPasscode(String str) {
        HashAlgorithm algorithm = HashAlgorithm.fromValue(this.preferences.getString("ALGORITHM", ""));
        String salt = getSalt();
        String hash = HashUtil.hash(salt + str + salt, algorithm);
        if ((this.preferences.contains("PASSCODE") ? this.preferences.getString("PASSCODE", "") : "").equalsIgnoreCase(hash)) {
            return true;
        }
        return false;
    }

    public final String generateSalt() {
        byte[] bytes = new byte[256];
        try {
            SecureRandom instance = SecureRandom.getInstance("SHA1PRNG");
            instance.setSeed(System.currentTimeMillis());
            instance.nextBytes(bytes);
            return Arrays.toString(bytes);
        } catch (Exception e) {
            return Base64.encodeToString("SALT_PLACEHOLDER".getBytes(), 0);
        }
    }

    public String getSalt() {
        String string = this.preferences.getString("PASSWORD_SALT_PREFERENCE_KEY", (String) null);
        if (string == null) {
            string = generateSalt();
            saveSalt(string);
        }
        return string;
    }

    public boolean isPasscodeSet() {
        return !this.preferences.getString("PASSCODE", "").isEmpty();
    }

    public final void saveAlgorithm(HashAlgorithm algorithm) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("ALGORITHM", algorithm.getValue());
        edit.apply();
    }

    public boolean setPasscode(String str) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove("passCode");
        String salt = getSalt();
        if (str == null) {
            edit.remove("PASSCODE");
        } else {
            String str2 = salt + str + salt;
            HashAlgorithm algorithm = HashAlgorithm.SHA256;
            saveAlgorithm(algorithm);
            edit.putString("PASSCODE", HashUtil.hash(str2, algorithm)).apply();
        }
        edit.apply();
        return true;
    }

    public final void saveSalt(String str) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("PASSWORD_SALT_PREFERENCE_KEY", str);
        edit.apply();
    }

}
