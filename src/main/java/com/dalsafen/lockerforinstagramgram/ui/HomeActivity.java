/*
 * Hosts the app's main screen: a toolbar and navigation drawer whose items either swap a fragment
 * into content_frame or launch an outside screen, plus banner ads and the permission and exit
 * dialogs. onCreate sets the language, builds the drawer from resource arrays, starts a background
 * Play Store version check and opens drawer item 0. onResume then works out which prompt to show,
 * from the accessibility service state and stored preferences. The accessibility and permission
 * dialogs share the single alertDialog slot, and each refuses to open while another is showing.
 * onBackPressed uses the fragment back stack and the exitPending flag to choose between going back
 * to the home fragment and asking to exit.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.AdBannerHelper;
import app.locker.AdBannerLoader;
import app.locker.AppConstants;
import app.locker.AppPrefs;
import app.locker.AppUtils;
import app.locker.PasscodeMode;
import app.locker.SettingsManager;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.AboutFragment;
import app.fragments.ChatLockFragment;
import app.fragments.FaqFragment;
import app.fragments.FeedbackFragment;
import app.fragments.HomeFragment;
import app.fragments.SettingsFragment;
import app.listeners.ItemActionListener;
import app.ui.adapter.DrawerAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.initialization.InitializationStatus;
import org.jsoup.Jsoup;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.UILApplication;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;

import java.util.Locale;

public class HomeActivity extends BaseActivity {

    /**
     * Set to true just before the code hands control to a settings, share or passcode screen.
     */
    public boolean settingsOpened = false;

    //Advertisement
    public LinearLayout adHolder;
    public AdView adView;

    //Initialize Toolbar
    public Toolbar toolbar;

    //Initialize Drawer
    public DrawerLayout drawerLayout;

    //Initialize ListView
    public ListView drawerList;

    //Initialize Drawer Window
    public LinearLayout mainLayout;

    //Initialize ActionBar
    public ActionBarDrawerToggle drawerToggle;


    //Initialize Drawer Items
    public String drawerTitles[];

    //Initialize Drawer icons
    public TypedArray drawerIcons;

    /**
     * Written by switchFragment before the transaction commits, so it names the requested fragment
     * even before that fragment is attached.
     */
    public Fragment currentFragment;
    /**
     * Kept in step with the action bar by the setTitle override below.
     */
    public String currentTitle = "";

    //Defined AlertDialog
    public AlertDialog alertDialog;

    public Handler handler = new Handler();

    /**
     * Set by onBackPressed on the first back press that reaches a one-entry back stack; while it
     * is true, a later such press opens the exit dialog directly.
     */
    public boolean exitPending;
    /**
     * Looked up once in onCreate; onResume checks whether it is non-null to decide on the redirect
     * to Splash.
     */
    public View adCustomView;

    //Defined exitDialog
    public Dialog startupDialog;
    /**
     * Rebuilt each time showExitDialog runs, so this holds the most recent instance; onResume
     * dismisses it whenever the activity comes back to the front.
     */
    public Dialog exitDialog;


    /**
     * These three views are bound from the exit dialog's layout each time showExitDialog runs, and
     * are null until it first does.
     */
    public Button refreshButton;
    public CheckBox mutedCheckBox;
    public TextView videoStatusView;

    /**
     * These static getters give the anonymous listeners and delayed runnables below access to the
     * activity's fields through an explicit HomeActivity reference.
     */
    public static ListView getDrawerListView(HomeActivity activity) {
        return activity.drawerList;
    }

    public static DrawerLayout getDrawerLayout(HomeActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Runs the drawer-item version of the battery check, which always reports a result, rather
     * than the quieter checkBatteryOptimizationStatus.
     */
    public static void runBatteryOptimizationCheck(HomeActivity activity) {
        activity.checkBatteryOptimization();
    }

    public static String[] getDrawerTitles(HomeActivity activity) {
        return activity.drawerTitles;
    }

    public static AlertDialog getAlertDialog(HomeActivity activity) {
        return activity.alertDialog;
    }

    public static Dialog getExitDialog(HomeActivity activity) {
        return activity.exitDialog;
    }

    /**
     * Builds the screen in order: window styling, toolbar, language, drawer views and toggle,
     * banner, drawer content and the version check. It ends by opening drawer item 0. The toolbar
     * must be set as the action bar before the drawer toggle is created, because the toggle draws
     * its icon there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A failure to change the window flags is rethrown unchecked, so the activity fails to
        // start rather than running with half-applied styling.
        try {
            // draw the system bar backgrounds instead of a translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // setStatusBarColor only exists from API 21 on, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        startupDialog = new Dialog(this, R.style.DialogTheme);


        //Assign ToolBar
        toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar() returns the toolbar only after this call; the three setters below
        // depend on that order.
        setSupportActionBar(toolbar);
        //Handle ToolBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Any exception from disableAutofill is ignored here, so failing to turn off autofill
        // never stops start-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                disableAutofill();
            } catch (Exception ex) {
            }
        }
        // If the user picked a language in the app, the stored int under "multilangcode" (default
        // 0) is mapped to a code by AppUtils.languageCodeFor. Otherwise the device locale's
        // language, such as "en", is used.
        String language = "";
        if (AppPrefs.isLanguageChanged()) {
            language = AppUtils.languageCodeFor(AppUtils.getLanguagePrefs(this).getInt("multilangcode", 0));
            AppUtils.logDebug("lngg = " + language);
        } else {
            language = Locale.getDefault().getLanguage();
        }
        AppUtils.changeLanguage(language, this);

        //Assign ListView
        drawerList = findViewById(R.id.listView_drawer_item);

        //Assign Window
        mainLayout = findViewById(R.id.linearLayout);

        //Assign drawer Layout
        drawerLayout = findViewById(R.id.drawer_layout);
        adCustomView = findViewById(R.id.adCustomView);

        //Assign ActionBarDrawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open_content_desc,
                R.string.drawer_close_content_desc);

        // Registering the toggle as the drawer listener lets the hamburger icon animate as the
        // drawer opens and closes.
        drawerLayout.setDrawerListener(drawerToggle);

        // A banner loads only when the feature flag allows ads and no AdView is held yet; any
        // failure is only logged, so the rest of onCreate still runs.
        try {
            adHolder = findViewById(R.id.ad_holder);
            if (adView == null && AppConstants.showAds) {
                AdBannerLoader.loadBanner(adHolder, this, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Add Drawer Item to Array
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the _L title and icon arrays are used, otherwise the _M pair. The two
            // arrays of a pair must line up by index, because selectDrawerItem maps a clicked
            // position to a title through drawerTitles.
            drawerTitles = getResources().getStringArray(R.array.name_array_L);
            drawerIcons = getResources().obtainTypedArray(R.array.icon_array_L);
        } else {
            drawerTitles = getResources().getStringArray(R.array.name_array_M);
            drawerIcons = getResources().obtainTypedArray(R.array.icon_array_M);
        }


        //Set Adapter to List
        drawerList.setAdapter(new DrawerAdapter(HomeActivity.this, drawerTitles, drawerIcons));

        // Runs off the main thread; its result comes back in onPostExecute, which may open the
        // update dialog at any point after start-up.
        new PlayStoreVersionTask().execute();

        // Opens the home fragment on start-up. Because selectDrawerItem waits 300 ms, the fragment
        // appears a moment after the activity is shown.
        selectDrawerItem(0);

        // Each tap on a drawer row goes through the same delayed switch in selectDrawerItem.
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectDrawerItem(position);
            }
        });
    }

    /**
     * Records fragment as currentFragment before the transaction is built. Every caller in this
     * class passes true for addToBackStack.
     */
    public void switchFragment(Fragment fragment, boolean addToBackStack) {
        currentFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Builds the accessibility consent dialog and stores it in the shared alertDialog slot. It
     * returns without doing anything while any dialog in that slot is showing, which is why
     * onResume dismisses the slot first. Only type 1 shows the checkbox and is handled by
     * onAcceptClicked; for any other type, accept has no effect and only cancel closes the dialog.
     */
    public void showAccessibilityDialog(int dialogType) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.accessibility_permission_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        FrameLayout adpLoader = view.findViewById(R.id.id_FrameLayout_adp);
        // The ad frame in this layout stays hidden for this dialog.
        adpLoader.setVisibility(View.GONE);
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        TextView txtOk = view.findViewById(R.id.txtOk);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        // Each change of the checkbox repaints the accept button, so the button's shape always
        // matches whether consent is given.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> updateAcceptButton(checkbox, txtOk, buttonView, isChecked));

        // Sets the starting shape before any tap, because the change listener only fires when the
        // checkbox state changes.
        if (dialogType == 1) {
            txtOk.setBackground(ContextCompat.getDrawable(this, checkbox.isChecked() ? R.drawable.buttonshape_accept : R.drawable.buttonshape_accept_grey));
            checkbox.setVisibility(View.VISIBLE);
        }

        // dialogType is captured by the lambda, so the click handler knows which prompt it belongs
        // to.
        txtOk.setOnClickListener(v -> onAcceptClicked(dialogType, checkbox, v));
        txtCancel.setOnClickListener(v -> onCancelClicked(v));

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reads the checkbox's current state rather than the callback arguments, giving the same
     * result as the initial paint in showAccessibilityDialog.
     */
    private void updateAcceptButton(CheckBox checkbox, TextView txtOk, CompoundButton buttonView, boolean isChecked) {
        txtOk.setBackground(ContextCompat.getDrawable(this, checkbox.isChecked() ? R.drawable.buttonshape_accept : R.drawable.buttonshape_accept_grey));
    }

    /**
     * Accepting without ticking the checkbox keeps the dialog open and shows a toast. With the box
     * ticked, the dialog closes before the system accessibility settings open.
     */
    private void onAcceptClicked(int dialogType, CheckBox checkbox, View v) {
        if (dialogType == 1) {
            if (checkbox.isChecked()) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Flagged before leaving the app for settings.
                settingsOpened = true;
                AppUtils.openAccessibilitySettings(this, false);
            } else {
                Toast.makeText(this, "Please Tap to accept Accessibility Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dismisses whatever is in the shared slot, which at this point is the dialog that owns the
     * button.
     */
    private void onCancelClicked(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    /**
     * dialogType picks the prompt: 1 is accessibility (needs the checkbox), 2 is overlay permission,
     * and anything else is auto-start. The cancel button is hidden, so accepting is the only way
     * to close it.
     */
    public void showPermissionDialog(int dialogType) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.send_email_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        FrameLayout adpLoader = view.findViewById(R.id.id_FrameLayout_adp);
        CheckBox checkbox = view.findViewById(R.id.checkbox);

        // Unlike the accessibility dialog, this one fills its ad frame with a banner.
        AdBannerHelper.showBanner(adpLoader, this, 80);
        TextView msg = view.findViewById(R.id.titleMessage);
        TextView header = view.findViewById(R.id.title);
        TextView txtOk = view.findViewById(R.id.txtOk);
        txtOk.setText(getResources().getString(R.string.enable_permission));
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        txtCancel.setVisibility(View.GONE);
        header.setText(getResources().getString(R.string.app_name));

        // Here consent is shown by the text colour of the accept button, not its background: one
        // colour when ticked, a grey one when not.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkbox.isChecked()) {
                    txtOk.setTextColor(Color.parseColor("#009688"));
                } else {
                    txtOk.setTextColor(Color.parseColor("#b8b7b7"));
                }
            }
        });

        // Only type 1 shows the checkbox and needs it; types 2 and others show their message and
        // can be accepted straight away.
        if (dialogType == 1) {
            txtOk.setTextColor(Color.parseColor(checkbox.isChecked() ? "#009688" : "#b8b7b7"));
            checkbox.setVisibility(View.VISIBLE);
            msg.setText(Html.fromHtml(getResources().getString(R.string.accessibility_service_des)));
        } else if (dialogType == 2) {
            msg.setText(Html.fromHtml(getResources().getString(R.string.overlay_permission_msg)));
        } else {
            msg.setText(Html.fromHtml(getResources().getString(R.string.auto_start_permission)));
        }

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 needs the checkbox ticked before it opens accessibility settings; without
                // it the dialog stays open and a toast is shown.
                if (dialogType == 1) {
                    if (checkbox.isChecked()) {
                        if (getAlertDialog(HomeActivity.this) != null) {
                            getAlertDialog(HomeActivity.this).dismiss();
                        }
                        settingsOpened = true;
                        AppUtils.openAccessibilitySettings(HomeActivity.this, false);
                    } else {
                        Toast.makeText(HomeActivity.this, "Please Tap to accept Accessibility Permission", Toast.LENGTH_SHORT).show();
                    }
                } else if (dialogType == 2) {
                    if (getAlertDialog(HomeActivity.this) != null) {
                        getAlertDialog(HomeActivity.this).dismiss();
                    }

                    // Type 2 opens the system overlay-permission screen for this package, using
                    // request code 1010.
                    settingsOpened = true;
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK), 1010);

                } else {
                    if (getAlertDialog(HomeActivity.this) != null) {
                        getAlertDialog(HomeActivity.this).dismiss();
                    }
                    settingsOpened = true;
                    // Clearing the first-time flag means onResume will not show this auto-start
                    // prompt again.
                    AppPrefs.setFirstTime(false);
                    AppUtils.openAutoStartSettings(HomeActivity.this);
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getAlertDialog(HomeActivity.this) != null) {
                    getAlertDialog(HomeActivity.this).dismiss();
                }
            }
        });

        // Storing the new dialog in the shared slot is what makes the isShowing guard at the top
        // of this method and showAccessibilityDialog work.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Marks the whole decor view as not important for autofill, with its children excluded too, so
     * the system autofill service skips every field in this window.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public final void disableAutofill() {
        try {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Closes the drawer and hides the keyboard at once, then runs the action for the chosen row
     * 300 ms later. Rows 0-3 and 6 swap fragments and then mark the row and set the title. Rows 4,
     * 5, 7, 8 and 9 start something else and return early, so the checked row and the title stay
     * as they were. The try only covers scheduling; the runnable runs later, outside it.
     */
    public void selectDrawerItem(final int position) {
        try {

            drawerLayout.closeDrawer(Gravity.START);
            AppUtils.hideKeyboard(this);
            // The delay lets the drawer's close animation run before the fragment transaction or
            // the new screen starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (position) {
                        case 0:
                            // Picking Home while the home fragment is already shown adds no new
                            // back-stack entry; it only re-checks the row and closes the drawer.
                            if (!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment))
                                switchFragment(new HomeFragment(), true);
                            else {
                                getDrawerListView(HomeActivity.this).setItemChecked(position, true);
                                getDrawerLayout(HomeActivity.this).closeDrawer(Gravity.START);
                            }
                            break;
                        case 1:
                            switchFragment(new SettingsFragment(), true);
                            break;
                        case 2:
                            switchFragment(new AboutFragment(), true);
                            break;
                        case 3:
                            switchFragment(new FaqFragment(), true);
                            break;
                        // Share only flags settingsOpened before handing off, and the Play Store
                        // link (row 5) does not set the flag at all.
                        case 4:
                            settingsOpened = true;
                            AppUtils.shareApp(HomeActivity.this);
                            return;
                        case 5:
                            AppUtils.openUrl(HomeActivity.this, "http://play.google.com/store/apps/details?id=" + getPackageName());
                            return;
                        case 6:
                            switchFragment(new FeedbackFragment(), true);
                            break;
                        case 7:
                            // Opens the passcode screen in change-password mode, with extras
                            // telling it that storage should not be cleared and that it came from
                            // the side menu.
                            settingsOpened = true;

                            Intent intent = new Intent(HomeActivity.this, PasscodeLockActivityWithBiomatric.class);
                            intent.putExtra("lock_type", PasscodeMode.CHANGE_PASSWORD);
                            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.putExtra("isClearStorage", false);
                            intent.putExtra("isFromHomeSideMemuBar", true);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            return;
                        case 8:
                            AppUtils.openUrl(HomeActivity.this, AppConstants.PRIVACY_POLICY_URL);
                            return;
                        case 9:
                            checkBatteryOptimization();
                            return;
                    }
                    // Reached only by the fragment cases, after their switchFragment call.
                    getDrawerListView(HomeActivity.this).setItemChecked(position, true);

                    // Worked example: position 0 sets the app name as the title, and position 3
                    // sets drawerTitles[3].
                    setTitle(position != 0 && position != 9 && position != 8 ? getDrawerTitles(HomeActivity.this)[position] : HomeActivity.this.getString(R.string.app_name));
                }
            },300);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty completion callback passed to MobileAds.initialize in showExitDialog.
     */
    public static void onInitializationComplete(InitializationStatus initializationStatus) {
    }


    /**
     * Fetches the app's Play Store page and pulls the listed version string out of it with a fixed
     * CSS selector. The work runs on a background thread; the result is handled on the main
     * thread.
     */
    public class PlayStoreVersionTask extends AsyncTask<Void, String, String> {

        @Override
        public String doInBackground(Void... voids) {

            try {
                // The hl=en query asks for the English page, which the selector below expects.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";

                //Get the version from googleplay.com
                return Jsoup.connect(url)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .last()
                        .text();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure becomes null, including a network error, a timeout after 30 s, or a
                // page where the selector matches nothing, so that last() yields null and text()
                // throws. onPostExecute treats null as "no update info".
                return null;
            }
        }

        /**
         * Skips everything once the activity is finishing, so no dialog is attached to a window
         * that is going away. A null or empty store version also skips the comparison.
         */
        @Override
        public void onPostExecute(String storeVersion) {
            super.onPostExecute(storeVersion);
            if (isFinishing())
                return;

            if (storeVersion != null && !storeVersion.isEmpty()) {

                PackageInfo info = null;
                try {
                    info = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String currentVersion = info.versionName;
                String updatedVersion = storeVersion;

                // The dots are removed and the digits compared as numbers. Example: installed
                // "1.2.3" becomes 123 and store "1.3.0" becomes 130; since 123 < 130, the update
                // dialog is shown. A version with non-numeric text throws NumberFormatException,
                // which is caught, so no dialog appears.
                currentVersion = currentVersion.replace(".", "");
                updatedVersion = updatedVersion.replace(".", "");

                try {
                    if (Float.valueOf(currentVersion) < Float.valueOf(updatedVersion)) {
                        showUpdateDialog();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a dialog with an animated guide and a message about how to keep the lock working. On a
     * device whose maker matches the string in the check, the guide is about whitelisting and OK
     * opens that maker's whitelist screen. Elsewhere OK only records the choice and closes.
     */
    public final void showAccessibilityStepsDialog() {

        final View dialogView = this.getLayoutInflater().inflate(R.layout.steps_lock_accessbility_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();

        dialog.setView(dialogView);
        dialog.setCancelable(false);
        // The dialog is shown before its views are looked up; this works because the views come
        // from dialogView, which was inflated above.
        dialog.show();
        TextView txtOk = dialogView.findViewById(R.id.give_permission);
        TextView txtMessage = dialogView.findViewById(R.id.tv_message);
        TextView txtCancel = dialogView.findViewById(R.id.cancel);
        ImageView gifImageView = dialogView.findViewById(R.id.img_gif_image);

        try {
            // This banner holder lives inside the dialog layout, not the activity, so it is looked
            // up from dialogView.
            LinearLayout adHolder = dialogView.findViewById(R.id.ad_holder);
            if (adHolder != null && AppConstants.showAds) {
                AdBannerLoader.loadBanner(adHolder, this, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // DiskCacheStrategy.NONE keeps Glide from writing the animation to its disk cache.
        if (Build.MANUFACTURER.equalsIgnoreCase("GIONEE")) {
            Glide.with(this).load(R.drawable.accessibility_whitelist).diskCacheStrategy(DiskCacheStrategy.NONE).into(gifImageView);
            txtMessage.setText(getResources().getString(R.string.whitelist_app));

        } else {

            Glide.with(this).load(R.drawable.accessibility_lock).diskCacheStrategy(DiskCacheStrategy.NONE).into(gifImageView);
            txtMessage.setText(getResources().getString(R.string.lock_app));
        }
        // Each density bucket gets its own text size through pxToSp. Other buckets keep the size
        // from the layout. The density name is read again for every comparison.
        if (AppUtils.getDensityName(this).equalsIgnoreCase("MDPI")) {
            txtMessage.setTextSize(AppUtils.pxToSp(20f, this));
        } else if (AppUtils.getDensityName(this).equalsIgnoreCase("HDPI")) {
            txtMessage.setTextSize(AppUtils.pxToSp(25f, this));
        } else if (AppUtils.getDensityName(this).equalsIgnoreCase("XHDPI")) {
            txtMessage.setTextSize(AppUtils.pxToSp(35f, this));
        } else if (AppUtils.getDensityName(this).equalsIgnoreCase("XXHDPI")) {
            txtMessage.setTextSize(AppUtils.pxToSp(46f, this));
        } else if (AppUtils.getDensityName(this).equalsIgnoreCase("XXXHDPI")) {
            txtMessage.setTextSize(AppUtils.pxToSp(55f, this));
        }

        // Both branches store setAccessibilityButtonOff(1) before closing. onResume reads the
        // matching preference when it decides whether to run the battery check.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.MANUFACTURER.equalsIgnoreCase("GIONEE")) {
                    SettingsManager.getInstance(HomeActivity.this).setAccessibilityButtonOff(1);
                    dialog.dismiss();
                    try {
                        Intent intent = new Intent();
                        // If the whitelist activity is missing on the device, startActivity
                        // throws; the exception is caught and the dialog is already closed.
                        intent.setClassName("com.gionee.softmanager", "com.gionee.softmanager.oneclean.WhiteListMrgActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SettingsManager.getInstance(HomeActivity.this).setAccessibilityButtonOff(1);
                    dialog.dismiss();
                }
            }

        });

        // Cancel closes the dialog without storing anything, so the prompt can come back later.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    /**
     * Builds a new exit-confirmation dialog on each call and replaces the exitDialog reference. It
     * can't be cancelled from outside, so one of the two buttons must be used.
     */
    public void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.alert_exit_app);
        TextView yes = exitDialog.findViewById(R.id.btnYes);
        TextView no = exitDialog.findViewById(R.id.btnNo);
        FrameLayout adhFrameLayoutItem = exitDialog.findViewById(R.id.fl_adplaceholder);
        LinearLayout llAlert = exitDialog.findViewById(R.id.llAlert);
        // The ad SDK is initialised each time the dialog opens; the callback does nothing.
        MobileAds.initialize(this, status -> onInitializationComplete(status));
        refreshButton = exitDialog.findViewById(R.id.btn_refresh);

        // Initialize checkbox
        mutedCheckBox = exitDialog.findViewById(R.id.cb_start_muted);

        // Initialize TextView
        videoStatusView = exitDialog.findViewById(R.id.tv_video_status);
        // Yes closes the dialog and then finishes the activity. No only closes the dialog, and
        // exitPending stays as it was.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExitDialog(HomeActivity.this).dismiss();
                finish();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        // Show the dialog
        exitDialog.show();
    }

    /**
     * Builds a dialog that can't be cancelled from outside and offers to open the store page.
     * Returns straight away if the activity is finishing, because a dialog can't be attached to a
     * closing window.
     */
    public void showUpdateDialog() {
        if (isFinishing())
            return;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.youAreNotUpdatedTitle));
        builder.setMessage(getString(R.string.youAreNotUpdatedMessage));
        builder.setIcon(R.mipmap.ic_launcher);

        // set positive button: Yes message
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update_version,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // open the store page and close the dialog
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        // The market: link needs a store app; without one,
                        // ActivityNotFoundException is caught and the dialog still closes.
                        try {
                            startActivity(storeIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                });

        // set negative button: No message
        builder.setNegativeButton(R.string.not_now,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        // cancel the alert box
                        dialog.cancel();
                    }
                });

        // show alert
        builder.show();
    }


    /**
     * The quieter battery check used from onResume. On the manufacturer matched here, from API 23,
     * it prompts to exempt the app from battery optimisation if it isn't exempt. It reports an
     * existing exemption only when isShowToast is true. Other devices from API 23 get the
     * accessibility steps dialog instead, and older ones get nothing.
     */
    public final void checkBatteryOptimizationStatus(boolean isShowToast) {
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("motorola")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PowerManager powerManager = (PowerManager)
                                getSystemService(POWER_SERVICE);
                        String packageName = getPackageName();
                        boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);
                        // isIgnoringBatteryOptimizations reports whether this package is already
                        // on the system's Doze exemption list.
                        if (!isIgnoringOptimizations) {
                            AppUtils.showBatteryOptimizationDialog(this, getResources().getString(R.string.battery_optimisation));
                        } else if (isShowToast){
                            AppUtils.showBatteryWhitelistedDialog(this, getResources().getString(R.string.already_whitelisted));
                        }
                    } else {
                        if (isShowToast)
                        Toast.makeText(this, "The App is already Optimised.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On this path isShowToast has no effect; the steps dialog opens each time the
                // method runs.
                showAccessibilityStepsDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back first closes an open drawer. Otherwise it reads the back-stack depth, treating a shown
     * ChatLockFragment as depth 3. If the depth is not 1, it pops that many entries and pushes a
     * fresh HomeFragment. At depth 1, the first press sets exitPending and, on the home fragment,
     * asks to exit; later presses ask at once.
     */
    @Override
    public void onBackPressed() {
        try {
            if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                this.drawerLayout.closeDrawer(GravityCompat.START);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back-stack depth, left at 0 if it cannot be read.
        int backStackCount = 0;
        try {
            // If the depth can't be read, it stays 0. That takes the reset path below, which
            // pushes a HomeFragment without popping anything.
            backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("count", "count " + backStackCount);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // Forcing the depth to 3 makes leaving the chat-lock screen always take the reset
            // path, whatever the real depth is.
            if (shownFragment instanceof ChatLockFragment) {
                backStackCount = 3;
            }
            // Example: with depth 2, two pops are queued and then a HomeFragment is pushed, which
            // leaves one entry, so the next back press goes to the exit path.
            if (backStackCount != 1) {
                int i = backStackCount;
                while (i > 0) {
                    fragmentManager.popBackStack();
                    i--;
                }
                switchFragment(new HomeFragment(), true);
                return;
            } else if (this.exitPending) {
                showExitDialog();
            } else {
                this.exitPending = true;
                if (shownFragment instanceof ChatLockFragment) {
                    fragmentManager.popBackStack();
                    switchFragment(new HomeFragment(), true);
                } else if (shownFragment instanceof HomeFragment) {
                    showExitDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawer toggle must be told about configuration changes so its icon keeps the right size
     * and state.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        drawerToggle.onConfigurationChanged(configuration);
    }

    /**
     * The AdView is released only when this field holds one.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Home is handled by moving the whole task to the background instead of finishing the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        moveTaskToBack(true);
        return true;
    }

    /**
     * The activity is reused for new intents, and the interstitial shows only when both ad flags
     * are on.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the new intent's "AdFlag" extra instead
        // of the old one.
        setIntent(intent);
        if (!AppConstants.isAdsEnabled || !AppConstants.showAds)
            return;
        try {
            AppUtils.showInterstitialIfDue(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's home button opens a closed drawer and closes an open one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.closeDrawer(GravityCompat.START);
            else drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    /**
     * syncState is called after onCreate's state is restored, so the toggle icon matches whether
     * the drawer is open.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Runs the start-up and return flow each time the activity comes to the front: it closes
     * leftover dialogs, reloads the banner and registers this activity with the application. If
     * the ad view exists and the session lacks "PASSCODE", it restarts at Splash. Otherwise it
     * shows at most one prompt: the auto-start permission, the thank-you dialog, the battery
     * check, or, when the accessibility service is off or not running, the accessibility consent
     * dialog.
     */
    @Override
    public void onResume() {

        super.onResume();
        Log.e("OnResume_called->", "OnResume_called->HomeActivity");
        // An exit dialog left open from before would otherwise still be on screen when the user
        // returns.
        if (exitDialog != null)
            exitDialog.dismiss();

        try {
            // The banner is reloaded on every resume, not just once in onCreate.
            if (adHolder != null && AppConstants.showAds) {
                AdBannerLoader.loadBanner(adHolder, this, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UILApplication.getInstance().setCurrentActivity(this);

        // Once a purchase token is stored, the custom ad view is hidden.
        if (AppPrefs.hasPurchaseToken()) {
            if (adCustomView != null)
                adCustomView.setVisibility(View.GONE);
        }

        // Without "PASSCODE" in the session state, the task is cleared and Splash is started, and
        // this activity finishes so the user passes through it first.
        if (adCustomView != null && !UILApplication.getInstance().getSessionState().contains("PASSCODE")) {
            startActivity(new Intent(HomeActivity.this, Splash.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        } else {
            // An "AdFlag" of 1 marks a thank-you as pending. The extra is removed so a later
            // resume with the same intent does not mark it again.
            if (getIntent().getIntExtra("AdFlag", 0) == 1) {
                UILApplication.getInstance().thankYouPending = true;
                getIntent().removeExtra("AdFlag");
            }
            // The shared dialog slot is cleared first, because both dialog builders return early
            // while it is showing; otherwise a stale dialog would block the prompt chosen below.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            Log.w("onresume", "onresume  " + (System.currentTimeMillis() < AppPrefs.getLockTime() + 1500));
            // The service has to be both enabled in settings and running for the app to skip the
            // accessibility consent prompt.
            if (InstaAccessibilityServiceHandler1.isServiceEnabled(this) && InstaAccessibilityServiceHandler1.isServiceRunning(this)) {
                // The auto-start prompt comes first, on the first run on the brand devices
                // AppUtils checks for; accepting it clears the first-time flag.
                if (AppPrefs.isFirstTime() && AppUtils.isOemBrandDevice()) {
                    showPermissionDialog(3);
                } else if (UILApplication.getInstance().thankYouPending && AppUtils.showThankYouDialog(this, true, new ItemActionListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming the thank-you dialog asks a shown HomeFragment to refresh its
                        // view state.
                        Fragment shownFragment = getSupportFragmentManager()
                                .findFragmentById(R.id.content_frame);
                        if (shownFragment instanceof HomeFragment) {
                            ((HomeFragment) shownFragment).refreshVisibility();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // Closing the dialog re-runs the whole resume chain, including the banner reload and
                        // the splash redirect.
                        onResume();
                    }
                })) {
                } else if (!AppPrefs.isAccessibilityButtonOffCheck() && AppPrefs.isAccessibilityButtonOff()) {
                    // Passing false keeps an already-exempt device silent; only a missing
                    // exemption, or the steps dialog on other devices, shows anything.
                    checkBatteryOptimizationStatus(false);
                }
            } else {
                // Reached when the accessibility service is disabled or not running; type 1
                // requires the consent checkbox.
                showAccessibilityDialog(1);
            }
        }
    }

    /**
     * All title changes, including those from selectDrawerItem, pass through here, so currentTitle
     * and the action bar stay in step.
     */
    @Override
    public void setTitle(CharSequence title) {
        currentTitle = title.toString();
        Log.w("title", "title  m," + title);
        getSupportActionBar().setTitle(title);
    }

    /**
     * The drawer-item battery check. Unlike checkBatteryOptimizationStatus, it always shows a
     * result on the manufacturer matched here: either the prompt to exempt the app or a note that
     * it is already exempt, using its own message strings. Other devices from API 23 get the
     * accessibility steps dialog.
     */
    public final void checkBatteryOptimization() {
        if (Build.MANUFACTURER.equalsIgnoreCase("motorola")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PowerManager powerManager = (PowerManager)
                            getSystemService(POWER_SERVICE);
                    String packageName = getPackageName();
                    boolean isIgnoringOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);
                    if (!isIgnoringOptimizations) {
                        AppUtils.showBatteryOptimizationDialog(this, getResources().getString(R.string.tip_msg1));
                    } else {
                        AppUtils.showBatteryWhitelistedDialog(this, getResources().getString(R.string.tip_msg2));
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.tip_msg3), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showAccessibilityStepsDialog();
        }
    }

}
