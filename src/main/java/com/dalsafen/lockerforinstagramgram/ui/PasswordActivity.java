/*
 * Recovery-email entry screen with one field and a Save button. saveEmail trims the input, checks
 * it through AppUtils.isValidEmail, stores it in AppPrefs, stamps the lock time and replaces this
 * screen with Home.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AppPrefs;
import app.locker.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.lockerforinstagram.R;

/**
 * Sets the recovery email, opened from the passcode screen's recovery-email dialog. An empty or
 * invalid email is refused with a message; a valid one is saved and Home opens.
 */
public class PasswordActivity extends AppCompatActivity {

    public EditText emailEdit;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        emailEdit = findViewById(R.id.edit_recovery_email);
        saveButton = findViewById(R.id.btn_save_email);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEmail();
            }
        });
    }

    public void saveEmail() {
        String email = emailEdit.getText().toString().trim();
        // Trimming first means an entry of only spaces counts as empty.
        if (email.isEmpty() || !AppUtils.isValidEmail(email)) {
            Toast.makeText(this, getString(R.string.screen_invalid_email), Toast.LENGTH_SHORT).show();
            return;
        }
        // The email is saved before Home starts, so Home can already read it.
        AppPrefs.setRecoveryEmail(email);
        // Home's resume relocks when the lock time is more than 500 ms old.
        AppPrefs.setLockTime(System.currentTimeMillis());
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing takes this screen off the back stack, so Back from Home does not return here.
        finish();
    }
}
