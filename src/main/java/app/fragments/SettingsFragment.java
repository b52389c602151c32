/*
 * Settings screen listing the languages with one marked as chosen. The rows come from a string
 * array, the row whose index equals the saved "multilangcode" value is preselected, and Save
 * stores the adapter's chosen index, raises the language-changed flag, applies the matching locale
 * code and recreates the activity.
 */
package app.fragments;

import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.model.LanguageItem;
import app.ui.adapter.SingleChoiceAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dalsafen.lockerforinstagram.R;

import java.util.ArrayList;

/**
 * The language choice. The names follow the codes of AppUtils.languageCodeFor (0..9); the chosen
 * index is saved as "multilangcode" and applied on resume.
 */
public class SettingsFragment extends Fragment {

    public ListView listView;
    public Button saveButton;
    public SingleChoiceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_settings, parent, false);

        listView = rootView.findViewById(R.id.list_languages);
        saveButton = rootView.findViewById(R.id.btn_save_language);

        String[] names = getResources().getStringArray(R.array.screen_language_names);
        // Defaults to 0 when nothing is saved; an index past the end of the names array leaves no
        // row marked.
        int current = AppUtils.getLanguagePrefs(requireActivity()).getInt("multilangcode", 0);
        ArrayList<LanguageItem> items = new ArrayList<LanguageItem>();
        for (int i = 0; i < names.length; i++) {
            items.add(new LanguageItem(names[i], i == current));
        }
        // The adapter gets both the per-row flags and the current index as its starting choice.
        adapter = new SingleChoiceAdapter(items, current);
        listView.setAdapter(adapter);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLanguage();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().setTitle(getString(R.string.screen_settings_title));
    }

    public void saveLanguage() {
        int position = adapter.getSelectedPosition();
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // the recreated screens already read the new index.
        AppUtils.getLanguagePrefs(requireActivity()).edit().putInt("multilangcode", position).apply();
        AppPrefs.setLanguageChanged(true);
        // The locale is changed before recreate, so the new activity instance is built with it.
        AppUtils.changeLanguage(AppUtils.languageCodeFor(position), requireActivity());
        // Recreated, the screens are drawn again in the new language.
        requireActivity().recreate();
    }
}
