/*
 * Shared static helpers for an app-lock app: device settings shortcuts, notifications, dialogs,
 * ads, language switching, install-referrer tracking and password-recovery email requests. Most
 * methods are independent and take a Context supplied by the caller. The network paths run on
 * AsyncTask subclasses: trackReferrer feeds the referrer into InstallTrackTask, and the
 * sendPasswordEmail methods build a URL with buildEmailUrl and hand it to SendEmailTask, which
 * reports through an overlay or showErrorDialog. Shared mutable state is held in static fields:
 * the cached interstitial ad with its last-shown time, and the last dialog created by
 * showRecommendDialog.
 */
package app.locker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lib.managers.AppLockActivity;
import com.lib.managers.AppLockActivityOverLay;
import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.UILApplication;
import com.dalsafen.lockerforinstagramgram.receiver.NotificationReceiver;
import com.dalsafen.lockerforinstagramgram.service.InstaAccessibilityServiceHandler1;
import com.dalsafen.lockerforinstagramgram.ui.HomeActivity;
import com.dalsafen.lockerforinstagramgram.ui.ShowViewTransparent;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.listeners.ItemActionListener;
import app.model.ChatItem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AppUtils {

	//Hostname verification delegating to the platform default
	public static final HostnameVerifier defaultHostnameVerifier=new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// The platform default is looked up on every call, so a later change to
			// HttpsURLConnection's default verifier is picked up here.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
	/**
	 * Built once when the class is loaded and shared as a static.
	 */
	public static AdRequest adRequest = new AdRequest.Builder().build();
	/**
	 * Null until a load succeeds; a failed load sets it back to null, so callers must null-check
	 * before showing.
	 */
	public static InterstitialAd interstitialAd;
	//for consoling
	public static void logDebug(String message){
		// Printing is gated on AppConstants.isDebugMode, and any exception from printing is
		// swallowed so logging can never break the caller.
		if (AppConstants.isDebugMode) {
			try {
				System.out.println(message);
			}catch (Exception ex){}
		}
	}

	/**
	 * Closes the soft keyboard for whatever window holds focus in the given activity.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			// A freshly created view is not attached to a window, so it only avoids a null view
			// here.
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo returns null in
	 * that case.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * A null target throws inside the try and ends as false, as does any leading dot.
	 */
	public static final boolean isValidEmail(String target) {
		try {
			if (!target.startsWith(".")) {
				// The lookaheads reject two dots in a row and a dot just before '@'; the last
				// label must be 2 to 4 letters in any case, so a six-letter ending such as
				// "museum" fails.
				Pattern pattern = Pattern.compile("^(?!.*\\.{2})(?!.*\\.@)" +
						"[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(target);
				return matcher != null ? matcher.matches() : false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Divides by the font scale density, e.g. 30 px with scaledDensity 2.0 gives 15 sp.
	 */
	public static float pxToSp(float px, Context context) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Reads the stream line by line and returns all text; on an IOException it returns whatever
	 * was read up to that point.
	 */
	public static String readStream(InputStream inputStream) {
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader bufferedReader = null;
		try {

			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line terminators and nothing is appended back, so "a\nb" comes
				// out as "ab".
				stringBuffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return stringBuffer.toString();
	}


	/**
	 * True when at least one activity that accepts CATEGORY_DEFAULT can handle the intent; used to
	 * probe vendor screens before starting them.
	 */
	public static boolean isIntentResolvable(Context context, Intent intent) {

		return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * Matches four lowercase manufacturer substrings; openAutoStartSettings checks one more that
	 * is not in this list.
	 */
	public static boolean isOemBrandDevice() {
		String manufacturer = Build.MANUFACTURER.toLowerCase();
		return (manufacturer.contains("oppo")) || (manufacturer.contains("vivo")) || (manufacturer.contains("xiaomi")) || (manufacturer.contains("letv"));
	}

	public static long randomNumber() {
		// nextDouble is in [0, 1) and the cast truncates, so the result ranges from 0 to 1234566.
		return (long) (1234567.0D * new Random().nextDouble());
	}

	/**
	 * Opens the system accessibility settings and, unless skipHint is set, shows
	 * ShowViewTransparent 700 ms later, after the settings screen has had time to appear, so it
	 * lands on top of it.
	 */
	public static void openAccessibilitySettings(final Context context,boolean skipHint) {
		// The no-argument Handler binds to the calling thread's Looper, so this must be called
		// from a thread that has one, such as the main thread.
		if(!skipHint)
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					context.startActivity(new Intent(context, ShowViewTransparent.class)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}, 700);
		// NEW_TASK lets this start from a non-activity context, and CLEAR_TASK together with
		// EXCLUDE_FROM_RECENTS opens settings as a fresh task that stays out of the recents list.
		Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		// The flag is set only after the settings activity has been started.
		InstaAccessibilityServiceHandler1.launchHomeOnConnect= true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void openBatteryOptimizationSettings(final Context context) {

		// The battery optimization settings action only exists from API 23, so on older devices
		// this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
			context.startActivity(intent);
		}
	}

	/**
	 * Picks the branch by the first matching manufacturer substring and starts that vendor's
	 * auto-start screen, if one can be resolved.
	 */
	public static void openAutoStartSettings(final Context context) {
		String manufacturer = Build.MANUFACTURER.toLowerCase();

		if (manufacturer.contains("oppo")) {

			try {
				Intent intent = new Intent();
				intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
				// Candidates are tried in order and the first resolvable one is started; if none
				// resolve, the method returns without starting anything.
				if (!isIntentResolvable(context, intent)) {

					intent = new Intent();
					intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
					if (!isIntentResolvable(context, intent)) {

						intent = new Intent();
						intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
						if (!isIntentResolvable(context, intent)) {
							// No known component resolves on this device, so nothing is shown.
							return;
						}
					}
				}

				context.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (manufacturer.contains("vivo")) {

			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
				if (!isIntentResolvable(context, intent)) {

					intent = new Intent();
					intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
					if (!isIntentResolvable(context, intent)) {

						intent = new Intent();
						intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
						if (!isIntentResolvable(context, intent)) {
							return;
						}
					}
				}

				context.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (manufacturer.contains("xiaomi")) {

			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
				if (isIntentResolvable(context, intent)) {
					context.startActivity(intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {

			// Unlisted manufacturers end up with an intent that has no component or action.
			Intent intent = new Intent();
			if (manufacturer.contains("letv")) {

				intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
			} else if (manufacturer.contains("honor")) {

				intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
			}

			// The resolve check keeps startActivity from throwing ActivityNotFoundException when
			// the vendor screen is absent.
			if (isIntentResolvable(context, intent)) {
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Not guarded: if no app can view the URL, startActivity throws ActivityNotFoundException to
	 * the caller.
	 */
	public static final void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	/**
	 * Below API 22 the older phone-type window is used; from 22 the accessibility overlay type is
	 * used.
	 */
	public static int getOverlayWindowType() {
		if (Build.VERSION.SDK_INT < 22) {
			return WindowManager.LayoutParams.TYPE_PHONE;
		} else {
			return WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
		}
	}

	/**
	 * Cancels the same notification id that showAccessibilityNotification posts, which removes the
	 * ongoing notification.
	 */
	public static void cancelNotification(Context context) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
		notificationManager.cancel(android.R.attr.id);
	}



	/**
	 * Posts a persistent notification whose Allow and Deny buttons send broadcasts to
	 * NotificationReceiver.
	 */
	@SuppressLint("MissingPermission")
	public static void showAccessibilityNotification(Context context) {
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

		Intent intent = new Intent(context, HomeActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		Intent allowIntent=new Intent();
		allowIntent.setAction(AppConstants.ACTION_ALLOW);
		allowIntent.setClass(context, NotificationReceiver.class);
		PendingIntent allowPendingIntent = null;
		// From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used;
		// older versions use FLAG_UPDATE_CURRENT.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			allowPendingIntent = PendingIntent.getBroadcast(context,0,
					allowIntent,PendingIntent.FLAG_IMMUTABLE);
		} else {
			allowPendingIntent = PendingIntent.getBroadcast(context,0,
					allowIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// It shares request code 0 with the allow intent but has a different action, so the two
		// resolve to separate PendingIntents rather than one replacing the other.
		Intent denyIntent=new Intent();
		denyIntent.setAction(AppConstants.ACTION_DENY);
		denyIntent.setClass(context, NotificationReceiver.class);
		PendingIntent denyPendingIntent = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			denyPendingIntent = PendingIntent.getBroadcast(context,0,
					denyIntent,PendingIntent.FLAG_IMMUTABLE);
		} else {
			denyPendingIntent = PendingIntent.getBroadcast(context,0,
					denyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// Creating a channel that already exists does not add a second one, so running this on
		// every post is harmless.
		String channelId =  "my_channel_01";
		notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder(channelId,
				NotificationManagerCompat.IMPORTANCE_LOW).setName("Accessibility service").build());


		// Ongoing with auto-cancel off means the user cannot swipe it away; only a cancel of the
		// same id removes it.
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context,channelId)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle("Accessibility servie is off!")
						.setContentText(context.getResources().getString(R.string.accessibility_service_des))
						.addAction(android.R.drawable.ic_menu_always_landscape_portrait, context.getResources().getString(R.string.allow)
								, allowPendingIntent)
						.addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getResources().getString(R.string.deny), denyPendingIntent)
						.setChannelId(channelId)
						.setAutoCancel(false)
						.setOngoing(true);

		// The id matches cancelNotification, so reposting replaces the earlier notification
		// instead of stacking a new one.
		notificationManager.notify(android.R.attr.id,builder.build());
	}



	/**
	 * Stores the list under the "Selected_Chat" file, which loadSelectedChats reads back; any
	 * failure is printed and dropped.
	 */
	public static void saveChats(Context context, List<ChatItem> chats) {
		try {
		saveObject(context, "Selected_Chat", chats);}
			catch (Throwable ex){
				ex.printStackTrace();
		}
	}

	/**
	 * Java-serializes value into an app-private file named by key, overwriting any earlier
	 * content; a value that cannot be serialized raises an IOException, which is printed and
	 * dropped.
	 */
	public static void saveObject(Context context, String key, Object value) {
		try {
			FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(value);

			// Closing the object stream also closes the underlying file stream.
			os.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reverses saveObject; unlike it, this throws, including FileNotFoundException when nothing
	 * was ever saved under key.
	 */
	public static Object loadObject(String key, Context context) throws IOException, ClassNotFoundException {
		try (FileInputStream fis = context.openFileInput(key);
			 ObjectInputStream is = new ObjectInputStream(fis)) {
			return is.readObject();
		}
	}

	/**
	 * Never returns null: a missing file, a bad cast or any other failure yields a new empty list.
	 */
	public static List<ChatItem> loadSelectedChats(Context context) {
		try {
			// The cast is unchecked, so wrong element types would only fail later, when elements
			// are read.
			List<ChatItem> chats = (List<ChatItem>)loadObject("Selected_Chat", context);
			if (chats != null) {
				return chats;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * Returns 0 to 5 inclusive.
	 */
	public static int randomIndex() {
		return new Random().nextInt(6);
	}
	/**
	 * Sends the install referrer string to a tracking endpoint once, off the main thread.
	 */
	public static class InstallTrackTask extends AsyncTask<String, Void, Void> {
		public Context context;
		public InstallTrackTask(Context context) {
			this.context = context;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public Void doInBackground(String... params) {

			// params[0] is the raw referrer and is appended to the query string as is.
			HttpsURLConnection connection = null;
			try {

				URL url = new URL(("https://www.tracking.example/InstallTracking.aspx?productId=" + "39&" + params[0] + "&device_name=" +
						Build.MODEL + "&os_version=" + Build.VERSION.RELEASE + "&random_number=" +  AppUtils.randomNumber() +
						"&ad_id=" + "&device_type=" + Build.MANUFACTURER).replaceAll(" ", "%20"));

				connection = (HttpsURLConnection) url.openConnection();
				// With redirects off, a 3xx reply is not HTTP_OK, so its body is not read.
				connection.setInstanceFollowRedirects(false);

				if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					String output = readInputStream(is);
					Log.e("response", output);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (connection != null) {
						connection.disconnect();
					}
					// Runs in finally, so the referrer is marked as sent whether the request
					// succeeded or failed.
					SettingsManager.getInstance(context).setInstallReferrerSet(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

		}
	}

	/**
	 * Opens the privacy page for the stored recovery email, Base64-encoded into the URL path; any
	 * failure, including a null email, is printed and dropped.
	 */
	public static void deletePersonalInfo(Context context) {
		try {
			String email = AppPrefs.getRecoveryEmail();
			String base64Email = "";
			try {
				// Base64.DEFAULT ends the output with a newline, which trim removes before it goes
				// into the URL.
				base64Email = android.util.Base64.encodeToString(email.getBytes("UTF-8"),
						android.util.Base64.DEFAULT).trim();
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			String url = buildPageUrl(context, base64Email);
			openUrl(context, url);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (AppConstants.isDebugMode)
				System.out.println("Exception deletePersonalInfo = " + ex.getMessage());
		}
	}

	/**
	 * Appends the already encoded email to the base URL and always ends with "/58/"; with an empty
	 * email the result is AppConstants.PRIVACY_USER_URL + "/58/".
	 */
	public static String buildPageUrl(Context context, String email) {
		String url = "";
		if (!email.equals("")) {
			url = AppConstants.PRIVACY_USER_URL + email;
		} else {
			url = AppConstants.PRIVACY_USER_URL;
		}
		return url+"/58/";
	}

	/**
	 * Requests the given URL while a progress dialog is showing, then reports success or failure
	 * through the overlay or an error dialog.
	 */
	public static class SendEmailTask extends AsyncTask<String, String, String> {
		public Context context;
		public String email;
		public ProgressDialog progressDialog;
		public AppLockActivityOverLay overlay;

		public SendEmailTask(Context context, String email,
								AppLockActivityOverLay overlay) {
			this.context = context;
			this.email = email;
			this.overlay = overlay;
			progressDialog = new ProgressDialog(context, R.style.StyledDialog);
			// Outside AppLockActivity the dialog gets the overlay window type, so it can appear
			// without an activity window token.
			if (!(context instanceof AppLockActivity)) {
				progressDialog.getWindow().setType(AppUtils.getOverlayWindowType());
			}
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setMessage(context.getString(R.string.please_wait));
			progressDialog.setCancelable(false);
		}

		/**
		 * Returns the whole response body, or whatever was read before an error; a null URL makes
		 * new URL throw and gives an empty string.
		 */
		@Override
		public String doInBackground(String... values) {
			HttpsURLConnection urlConnection = null;
			StringBuilder result = new StringBuilder();
			try {
				URL url = new URL(values[0]);
				// the query carries the password, so only host and path are logged
				Log.e("url", "url " + url.getHost() + url.getPath());
				urlConnection = (HttpsURLConnection) url.openConnection();
				InputStream in = urlConnection.getInputStream();
				InputStreamReader reader = new InputStreamReader(in);
				// Reads one char at a time, echoing each one to standard output while building the
				// result.
				int data = reader.read(); // Current character
				while (data != -1) {
					char current = (char) data;
					data = reader.read(); // Next character
					System.out.print(current);
					result.append(current);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return result.toString();
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String finalResult="";
			try {
				// Success is decided only by the substring "success" anywhere in the body; an
				// empty result from a failed request shows the went_univer message.
				if(result.contains("success")){
					finalResult=context.getResources().getString(R.string.email_txt_sucess)+" "+email;
				}else{
					finalResult=context.getResources().getString(R.string.went_univer);
				}
				// A non-null overlay receives the message in place of a dialog.
				if(overlay!=null){
					overlay.showMessage(context, finalResult);
				}else{
					showErrorDialog(context,finalResult);
				}
			}catch(Exception ex){
				// Any exception while reporting falls back to the generic went_univer message
				// through the same overlay-or-dialog choice.
				if(overlay!=null){
					overlay.showMessage(context, context.getResources().getString(R.string.went_univer));
				}else{
					showErrorDialog(context, context.getResources().getString(R.string.went_univer));
				}
				ex.printStackTrace();
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The show-if-not-showing guard keeps the dialog from being shown twice.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	/**
	 * The network check applies only when overlay is non-null; with a null overlay the task runs
	 * even when offline.
	 */
	public static void sendPasswordEmailFromOverlay(Context context, AppLockActivityOverLay overlay) {
		String email = AppPrefs.getRecoveryEmail();
		if (!AppUtils.isNetworkAvailable(context) && overlay!=null) {
			overlay.showMessage(context,context.getResources().getString(R.string.internet_error));
			return;
		}
		// The stored passCode, or "" if none, goes into the URL built by buildEmailUrl.
		String password =  UILApplication.getInstance().getPreferences().getString("passCode", "");
		String emailSubscribeUrl = AppUtils.buildEmailUrl(context, email, password);
		new SendEmailTask(context, email, overlay).execute(emailSubscribeUrl);
	}

	/**
	 * Dialog-based variant: offline shows internet_error and stops; other failures while starting
	 * are printed and dropped.
	 */
	public static void sendPasswordEmail(Context context) {

		try{
			if (!AppUtils.isNetworkAvailable(context)) {
				showErrorDialog(context, context.getResources().getString(R.string.internet_error));
				return;
			}
		String email = AppPrefs.getRecoveryEmail();
		String password =  UILApplication.getInstance().getPreferences().getString("passCode", "");
		String emailSubscribeUrl = buildEmailUrl(context, email, password);
		new SendEmailTask(context, email,null).execute(emailSubscribeUrl);}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null and shows a send_email toast when either the email or the password is empty; a
	 * null email throws NullPointerException.
	 */
	public static String buildEmailUrl(Context context, String email, String password) {
		String url = null;
		if (!email.equals("") && !password.equals("")) {
			url = AppConstants.EMAIL_SUBSCRIBE_URL + email + "&password=" + password;
		} else {
			// The null URL still reaches SendEmailTask, where it fails and ends in the went_univer
			// message.
			Toast.makeText(context, context.getResources().getString(R.string.send_email), Toast.LENGTH_SHORT).show();
		}
		return url;
	}

	/**
	 * Returns the first ASCII letter or digit in upper case, e.g. "  #b2" gives "B"; returns ""
	 * when there is none, including for an empty string.
	 */
	public static String firstAlphanumericUpper(String text) {
		int index = 0;

		for (int i = 0; i < text.length(); i++) {
			if ((text.charAt(i) >= '0') && (text.charAt(i) <= '9')) {
				index = i;
			} else if ((text.charAt(i) >= 'A') && (text.charAt(i) <= 'Z')) {
				index = i;
			} else if ((text.charAt(i) >= 'a') && (text.charAt(i) <= 'z')) {
				index = i;
			} else {
				continue;
			}
			return (text.charAt(index) + "").toUpperCase();
		}
		return "";
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Holds the last dialog created by showRecommendDialog; each call overwrites it, and the click
	 * and dismiss handlers act on this shared field.
	 */
	public static AlertDialog dialog;
	public static AlertDialog getCurrentDialog(){
		return dialog;
	}

	/**
	 * message[0] is the title (hidden when null), message[1] the body, and message[4] the neutral
	 * label, read only when neutralListener is non-null. yesListener and notNowListener only
	 * decide whether a click handler is attached; the handlers run their own steps.
	 * dismissListener must be non-null. Always returns true.
	 */
	public static boolean showRecommendDialog(ItemActionListener itemListener, Context context, int icon, boolean cancelable, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener notNowListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnDismissListener dismissListener, String... message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View parentView = LayoutInflater.from(context).inflate(R.layout.send_email_dialog, null);
		builder.setView(parentView);
		builder.setCancelable(false);
		TextView textMessage = parentView.findViewById(R.id.titleMessage);
		TextView title = parentView.findViewById(R.id.title);
		TextView yesRecTv = parentView.findViewById(R.id.txtOk);
		TextView notNowTv = parentView.findViewById(R.id.txtCancel);

		try {
			// The banner is loaded only when the layout has an ad holder and
			// AppConstants.isFeatureEnabled is set; context is cast to Activity, and a failure
			// there is caught.
			LinearLayout adHolder = parentView.findViewById(R.id.ad_holder);
				if(adHolder != null && AppConstants.isFeatureEnabled) {
					AdBannerLoader.loadBanner( adHolder , ( Activity ) context , 0 );
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (message[0] != null) {
			title.setText(message[0]);
		} else {
			title.setVisibility(View.GONE);
		}

		if (message[1] != null) {
			textMessage.setText(message[1]);
		}
		if (icon != -1) {
			builder.setIcon(icon);
		}
		// Clicking sets the app-locked flag, calls itemListener.onConfirm and dismisses the
		// current dialog; yesListener itself is never invoked.
		if (yesListener != null) {
			yesRecTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppPrefs.setAppLocked(true);
					itemListener.onConfirm();
					if(getCurrentDialog()!=null)
						getCurrentDialog().dismiss();
				}
			});
		}

		// Not-now only dismisses; dismissal then triggers the dismiss listener set below.
		if (notNowListener != null) {
			notNowTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getCurrentDialog()!=null)
						getCurrentDialog().dismiss();
				}
			});
		}
		builder.setCancelable(cancelable);
		if (neutralListener != null) {
			builder.setNeutralButton(message[4], neutralListener);
		}
		// Calling dismiss again on an already dismissed dialog has no effect, so this extra call
		// does not recurse.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dismissListener.onDismiss(dialog);
				getCurrentDialog().dismiss();
			}
		});
		// Stored before show so the click handlers can reach it through getCurrentDialog.
		dialog=builder.create();
		dialog.show();

		return true;
	}

	/**
	 * Returns false without showing anything when the app is already locked; otherwise shows the
	 * recommend dialog and returns true. In both cases thankYouPending is cleared.
	 */
	public static boolean showThankYouDialog(Context context, boolean isLockerDisabled, ItemActionListener listener) {

        if (AppPrefs.isAppLocked()) {
            UILApplication.getInstance().thankYouPending = false;
            return false;
        }
		// The not-now listener is empty but non-null, which is what attaches the dismiss click to
		// the Not now view; a null neutral listener means message[4] is never read.
		boolean isOpen = showRecommendDialog(listener,context, -1, false, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppPrefs.setAppLocked(true);
				listener.onConfirm();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}, null, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismissed();
			}
		}, isLockerDisabled ? context.getString(R.string.thankyou_title) : null, context.getString(R.string.recommend_thankyou), context.getString(R.string.yes), context.getString(R.string.not_now));
		UILApplication.getInstance().thankYouPending = false;
		return isOpen;

	}


	/**
	 * Shows a modal message with one Ok button; any exception from building or showing is printed
	 * and dropped.
	 */
	public static void showErrorDialog(Context context, String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same dialog as showErrorDialog, under a separate name.
	 */
	public static void showBatteryWhitelistedDialog(Context context, String message) {
		showErrorDialog(context, message);
	}

	/**
	 * Unlike showErrorDialog, exceptions from building or showing reach the caller.
	 */
	public static void showBatteryOptimizationDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Dismisses first, then opens battery settings, which does nothing below API 23.
				openBatteryOptimizationSettings(context);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Starts an asynchronous load and, on success, replaces the cached interstitialAd; the
	 * full-screen callbacks do nothing.
	 */
	public static void loadInterstitialAd(final Context context, boolean isEnabled) {
		if (!isEnabled) {
			return;
		}
		InterstitialAd.load(context,  context.getResources().getString(R.string.ad_interstitikal_unit_id), new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Clearing it stops showInterstitialIfDue from showing a stale ad.
						interstitialAd = null;
						String error =
								String.format(
										"domain: %s, code: %d, message: %s",
										loadAdError.getDomain(),
										loadAdError.getCode(),
										loadAdError.getMessage());
					}
					@Override
					public void onAdLoaded(InterstitialAd loadedAd) {
						// A debug toast is shown only when AppPaths.isLoggingEnabled is set.
						interstitialAd = loadedAd;

						if (AppPaths.isLoggingEnabled)
						Toast.makeText(context, "Interstial onAdLoaded()", Toast.LENGTH_SHORT).show();
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

							@Override
							public void onAdShowedFullScreenContent() {
							}


							@Override
							public void onAdDismissedFullScreenContent() {
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
							}
						});
					}
				});
	}

	/**
	 * Starts at 0, so the first loaded ad is due right away.
	 */
	public static long lastAdShownTime = 0l;

	/**
	 * Shows the cached ad at most once per 60 s, then always starts a fresh load. For example,
	 * with the last show at t=0 and a call at t=45 s nothing is shown, but a new load still
	 * replaces the cached ad.
	 */
	public static void showInterstitialIfDue(Context context, boolean isEnabled) {
		if (!isEnabled) {
			return;
		}

		// context is cast to Activity, so this must be called with an Activity context.
		if (interstitialAd != null && System.currentTimeMillis() - lastAdShownTime > 60000l) {
			interstitialAd.show((Activity) context);
			lastAdShownTime = System.currentTimeMillis();
		}

		loadInterstitialAd(context, isEnabled);
	}

	/**
	 * Switches the resources of the given context to lang; views inflated afterwards use the new
	 * locale.
	 */
	public static void changeLanguage(String lang,Context context) {
		Log.e("TAG","changeLang lang : "+lang);
		// An empty code leaves the configuration unchanged; a null lang throws
		// NullPointerException.
		if (lang.equalsIgnoreCase(""))
			return;
		logDebug("lngg change = " + lang);
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.setLocale(new Locale(lang));
		// This changes this context's Resources in place rather than creating a new context.
		res.updateConfiguration(conf, dm);

	}

	/**
	 * The file name and the key stored in it are both "multilangcode".
	 */
	public static SharedPreferences getLanguagePrefs(Context context) {
		return context.getSharedPreferences("multilangcode",
				Context.MODE_PRIVATE);
	}

	/**
	 * Reads the saved index, defaulting to 0, maps it with languageCodeFor and applies it.
	 */
	public static void applyMultiLanguage(Context context) {

		Log.e("changeMulLang","Inside changeMulLang "+context.toString());
		SharedPreferences prefs = getLanguagePrefs(context);
		String languageCode = languageCodeFor(prefs.getInt("multilangcode", 0));
		Log.e("changeMulLang","Inside changeMulLang: "+languageCode);
		logDebug("lngg = " + languageCode);
		changeLanguage(languageCode,context);
	}

	/**
	 * Maps indexes 0 to 9 to language codes; any other value, such as 12 or -1, falls back to
	 * "en".
	 */
	public static String languageCodeFor(int code) {
		String langName = "en";
		switch (code) {
			case 0:
				langName = "en";
				break;
			case 1:
				langName = "ar";
				break;
			case 2:
				langName = "pt";
				break;
			case 3:
				langName = "de";
				break;
			case 4:
				langName = "ru";
				break;
			case 5:
				langName = "zh";
				break;
			case 6:
				langName = "fr";
				break;
			case 7:
				langName = "es";
				break;
			case 8:
				langName = "el";
				break;
			case 9:
				langName = "hi";
				break;
		}
		return langName;
	}
	/**
	 * Shares store-link text through the system chooser; this context must be able to start
	 * activities.
	 */
	public static void shareApp(Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		String shareMessage =
				context.getString(R.string.sharing_content)
				+ " http://play.google.com/store/apps/details?id="
				+ context.getPackageName();
		share.putExtra(
				Intent.EXTRA_TEXT,
				shareMessage);
		context.startActivity(Intent.createChooser(share, "Share"));
	}

	/**
	 * Connects to the install referrer service and, only on an OK response, passes the connected
	 * client on for tracking.
	 */
	public static void checkInstallReferrer(final Context context) {
		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
		referrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {

				// Other response codes such as not supported or unavailable are ignored without a
				// retry.
				if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
					// -- do the tracking
					processReferrer(context, referrerClient);
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
			}
		});
	}

	/**
	 * Forwards straight to trackReferrer.
	 */
	public static void processReferrer(final Context context, InstallReferrerClient referrerClient) {
		// -- track referrer
		AppUtils.trackReferrer(context, referrerClient);

	}

	/**
	 * Reads the referrer from a connected client and starts InstallTrackTask only when it is
	 * non-empty; a RemoteException is printed and dropped.
	 */
	public static void trackReferrer(Context context, InstallReferrerClient referrerClient) {
		if (referrerClient == null) {
			return;
		}
		try {
			ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
			Log.e("referrer", "referrer  " + referrerDetails.getInstallReferrer() + " play store params " + referrerDetails.getReferrerClickTimestampSeconds());
			String referrer = referrerDetails.getInstallReferrer();
			// TextUtils.isEmpty already covers null, so the extra check changes nothing.
			if (referrer != null && !TextUtils.isEmpty(referrer)) {
				InstallTrackTask referrerTask = new InstallTrackTask(context);
				referrerTask.execute(referrer);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void loadInstagramVersion() {
		String versionName = null;
		try {
			versionName = UILApplication.getInstance().getPackageManager()
					.getPackageInfo(AppConstants.INSTAGRAM_PACKAGE,0).versionName;
			Log.e("Current Version","::"+versionName);
			// When the package is not installed, versionName stays null and parseLong below throws
			// NumberFormatException, giving 0.
			versionName = versionName.replace(".", "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Any non-digit left in the version, such as a suffix, also fails parsing and gives 0.
			AppConstants.instagramVersion = Long.parseLong(versionName);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			AppConstants.instagramVersion = 0;
		}
	}

	/**
	 * Delegates to readStream, so it likewise joins lines with no separators.
	 */
	public static String readInputStream(InputStream inputStream){
		return readStream(inputStream);
	}

	/**
	 * Only exact density buckets are named; an in-between value such as 420 dpi returns "Unknown".
	 */
	public static String getDensityName(Context context) {
		int normalizedDensity = context.getResources().getDisplayMetrics().densityDpi;
		switch (normalizedDensity) {
			case DisplayMetrics.DENSITY_LOW:
				return "LDPI";
			case DisplayMetrics.DENSITY_MEDIUM:
				return "MDPI";
			case DisplayMetrics.DENSITY_TV:
				return "TV";
			case DisplayMetrics.DENSITY_HIGH:
				return "HDPI";
			case DisplayMetrics.DENSITY_XHIGH:
				return "XHDPI";
			case DisplayMetrics.DENSITY_XXHIGH:
				return "XXHDPI";
			case DisplayMetrics.DENSITY_XXXHIGH:
				return "XXXHDPI";
			default:
				return "Unknown";
		}
	}
}
