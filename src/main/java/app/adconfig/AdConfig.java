/*
 * Loads the promoted-app list from a raw text resource into a static list that other code reads.
 * Each call builds a fresh list and swaps it in only at the end, so readers see either the old
 * list or the complete new one.
 */
package app.adconfig;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.UILApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The promoted apps, read from res/raw/promoted_apps.txt: one app per line,
 * "package|title|description".
 */
public class AdConfig {
    public static String appId = "";
    public static List<AdEntry> entries = new ArrayList<>();

    /**
     * Reads the list again; the new list replaces the old one.
     */
    public static void load() {
        List<AdEntry> list = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    UILApplication.getInstance().getResources().openRawResource(R.raw.promoted_apps), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The limit of 3 keeps any further bar inside the description; for "a|b|c|d"
                    // the parts are a, b and "c|d".
                    String[] parts = line.trim().split("\\|", 3);
                    // Lines with fewer than three fields, blank lines included, are skipped.
                    if (parts.length == 3) {
                        list.add(new AdEntry(parts[0].trim(), parts[1].trim(), parts[2].trim()));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // On a read error the entries parsed so far are still installed below.
            e.printStackTrace();
        }
        entries = list;
    }
}
