package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalsafen.lockerforinstagram.R;

import app.locker.AdBannerLoader;
import app.locker.AppConstants;
import app.locker.AppUtils;

import java.util.Calendar;

public class AboutFragment extends Fragment {
    public TextView appVersionView;
    public TextView privacyPolicyView;
    public TextView termsView;
    public LinearLayout adContainer;
    public TextView companyView,appNameView,copyrightView;


    @Override
    public void onResume() {
        super.onResume();

        requireActivity().setTitle("About");

        try {

            {
                // adContainer is null until onCreateView has run, and the banner also needs the
                // feature flag from AppConstants. Any exception from loading is printed and the
                // screen still shows.
                if(adContainer!=null && AppConstants.isFeatureEnabled) {
                    AdBannerLoader.loadBanner(adContainer, requireActivity(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes any items the host activity added, so this screen shows no
        // options.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.about, parent, false);
        setHasOptionsMenu(true);
        appVersionView = rootView.findViewById(R.id.app_version);
        appVersionView.setText(appVersionView.getText().toString().trim()+" : 8.0.05.29");
        privacyPolicyView = rootView.findViewById(R.id.txt_privacy_policy);
        termsView = rootView.findViewById(R.id.txt_term_of_use);
        companyView=rootView.findViewById(R.id.dalsafen_software);
        appNameView=rootView.findViewById(R.id.app_name_about);
        copyrightView=rootView.findViewById(R.id.copyright_txtView);
        adContainer=rootView.findViewById(R.id.ad_holder);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        copyrightView.setText("Copyright @"+String.valueOf(year)+" "+getResources().getString(R.string.copyright));

        // Maps the stored "multilangcode" index (0 when never set) to a language name. Only a
        // case-insensitive "English" gets the larger size of 20; every other language gets 16.
        String languageCode = AppUtils.languageCodeFor(AppUtils.getLanguagePrefs(requireActivity()).getInt("multilangcode" , 0));
        if (languageCode.equalsIgnoreCase("English")) {
            companyView.setTextSize(20);
            appNameView.setTextSize(20);
        } else {
            companyView.setTextSize(16);
            appNameView.setTextSize(16);

        }

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the policy URL in whatever app handles ACTION_VIEW for it, usually a
                // browser; the terms link below works the same way.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.PRIVACY_POLICY_URL));
                startActivity(intent);
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.TERMS_OF_USE_URL));
                startActivity(intent);
            }
        });
        return rootView;
    }


}
