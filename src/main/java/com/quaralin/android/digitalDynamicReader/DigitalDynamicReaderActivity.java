/*
 * Builds the reader's main screen: it loads saved settings and the book data file, attaches a
 * sliding settings menu, and checks the licence with the server. onCreate copies preferences into
 * the static AppSettings fields, and onPause writes them back, so the rest of the app reads and
 * changes those fields in between. The settings menu is a static SettingsAdapter and list view
 * that populateSettings rebuilds from AppSettings and config values. The licence check is a chain
 * of callbacks: ping, then a registration check, then either onDeviceRegistered or
 * onApiRequestFailed. Both of these change the licence fields and refresh the menu.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quaralin.android.digitalDynamicReader.adapters.FontSizeItem;
import com.quaralin.android.digitalDynamicReader.adapters.HeaderItem;
import com.quaralin.android.digitalDynamicReader.adapters.HeadingDetailItem;
import com.quaralin.android.digitalDynamicReader.adapters.ImageTextItem;
import com.quaralin.android.digitalDynamicReader.adapters.LogoItem;
import com.quaralin.android.digitalDynamicReader.adapters.MultiSelectionItem;
import com.quaralin.android.digitalDynamicReader.adapters.ReminderTextItem;
import com.quaralin.android.digitalDynamicReader.adapters.ReminderToggleItem;
import com.quaralin.android.digitalDynamicReader.adapters.SettingsAdapter;
import com.quaralin.android.digitalDynamicReader.adapters.ShareItem;
import com.quaralin.android.digitalDynamicReader.dialogs.ApiCallback;
import com.quaralin.android.digitalDynamicReader.dialogs.FullVersionGate;
import com.quaralin.android.digitalDynamicReader.dialogs.LicenseService;
import com.quaralin.android.digitalDynamicReader.dialogs.PingCallback;
import com.quaralin.android.digitalDynamicReader.dialogs.ReminderScheduler;
import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.digitalDynamicReader.shaping.AppConfig;
import com.quaralin.android.digitalDynamicReader.shaping.ArabicNormalizer;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.digitalDynamicReader.shaping.DataFileLoader;
import com.quaralin.android.manzilPlus.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static menu, list view and adapter are shared with static callers such as closeMenu and
 * populateSettings, so they point at whichever activity instance ran onCreate last.
 */
public class DigitalDynamicReaderActivity extends SingleFragmentActivity implements PingCallback, ApiCallback {

	static String TAG = "DigitalDynamicReaderActivity";
	private static SlidingMenu slidingMenu;
	private static SettingsListView settingsListView;
	static SettingsAdapter settingsAdapter;
	
	
	/**
	 * Rebuilds every menu row from the current AppSettings and config values and hands them to the
	 * shared adapter. The adapter is created once and reused on later calls. settingsListView must
	 * already be inflated, which onCreate does before its first call here.
	 */
	public static void populateSettings(Context context) {
		if(settingsAdapter == null)
			settingsAdapter = new SettingsAdapter(context);
		
		ArrayList settings =  new ArrayList();
		
		// Shows a purchase row instead of the licence row only when the build is a store build and
		// the full version is still locked. After a registration, onDeviceRegistered clears
		// googlePlayVersion, so the next rebuild shows the licence row.
		if(AppSettings.googlePlayVersion && FullVersionGate.getInstance(context).isFullVersionLocked()){
			settings.add(new HeaderItem("MARKET"));
			settings.add(new ImageTextItem(context, AppConfig.getValue(context, "productPurchaseLink") , R.drawable.ic_cart, context.getString(R.string.purchase_full_version)));
		}else{
			settings.add(new HeaderItem("LICENSE"));
			settings.add(new HeadingDetailItem(context));
		}


		settings.add(new HeaderItem("TRANSLATION"));

		// Urdu is offered only when the config flag "hasUrduTranslation" parses as true.
		// Boolean.valueOf is false for any other text, including null.
		String[] optionsArray;
		if(Boolean.valueOf(AppConfig.getValue(context, "hasUrduTranslation")))
			optionsArray = new String[]{"None", "English", "Urdu"};
		else
			optionsArray = new String[]{"None", "English"};

		ArrayList<String> options = new ArrayList<String>(Arrays.asList(optionsArray));
		// Marks AppSettings.translationType as selected among the options, so a saved value of
		// "Urdu" has no matching option when the config offers only None and English.
		MultiSelectionItem translationOption = new MultiSelectionItem(context, options, AppSettings.translationType, new TranslationCheckedListener(context));
		settings.add(translationOption);

		settings.add(new HeaderItem("FONT SIZE"));
		
		String optionTitle = "Allah";
		
		FontSizeItem englishFontSizeItem = new FontSizeItem(context, optionTitle, "English");
		settings.add(englishFontSizeItem);
		
		if(Boolean.valueOf(AppConfig.getValue(context, "hasUrduTranslation"))){
			FontSizeItem urduFontSizeItem = new FontSizeItem(context, context.getString(R.string.parwardegar) , "Urdu");
			settings.add(urduFontSizeItem);
		}
		
		settings.add(new HeaderItem("AUDIO PLAYBACK"));

		ArrayList<String> audioPlaybackModes = new ArrayList<String>(Arrays.asList(new String[]{context.getString(R.string.single_verse),
				context.getString(R.string.continuous), context.getString(R.string.repeat)}));
		
		String selectedOption = "";
		
		// Maps the two stored flags onto three choices, with continuous taking precedence. For
		// example, continuous=true with repeat=true selects "continuous", and both false selects
		// "single verse".
		if(AppSettings.continuousPlayback)
			selectedOption = context.getString(R.string.continuous);
		else if (AppSettings.repeatAudio)
			selectedOption = context.getString(R.string.repeat);
		else
			selectedOption = context.getString(R.string.single_verse);
		
		MultiSelectionItem audioPlaybackModeSelectionItem = new MultiSelectionItem(context, audioPlaybackModes, selectedOption, new VerseModeCheckedListener(context));
		
		settings.add(audioPlaybackModeSelectionItem);

		settings.add(new HeaderItem("REMINDER"));
		// The toggle item receives the shared adapter, so switching the reminder can refresh the
		// rows around it.
		settings.add(new ReminderToggleItem(context, settingsAdapter));
		settings.add(new ReminderTextItem(context));		
		
		settings.add(new HeaderItem("ABOUT US"));
		settings.add(new LogoItem());
		settings.add(new ShareItem(context));
		// Builds the store link from marketPackageName, which onCreate derives with the build-type
		// suffix removed.
		String ratingUriTemplate = "market://details?id=" + AppSettings.marketPackageName;
		settings.add(new ImageTextItem(context, ratingUriTemplate , R.drawable.ic_rate, context.getString(R.string.rate_this_app)));
		settings.add(new ImageTextItem(context, "http://www.readerapp.example" , R.drawable.ic_website, context.getString(R.string.website)));
		settings.add(new ImageTextItem(context, "mailto:support@readerapp.example" , R.drawable.ic_email, context.getString(R.string.contact_us)));
		settings.add(new ImageTextItem(context, "http://www.twitter.com/readerapp" , R.drawable.ic_twitter, context.getString(R.string.follow_us)));
		
		// Open the page in the Facebook app when it is installed, otherwise in the browser
		if(BitmapLoader.isFacebookInstalled(context))
			settings.add(new ImageTextItem(context, "fb://page/000000000000000" , R.drawable.ic_facebook, context.getString(R.string.like_us)));
		else
			settings.add(new ImageTextItem(context, "http://www.facebook.com/readerapp" , R.drawable.ic_facebook, context.getString(R.string.like_us)));

		// Replaces the adapter's items wholesale, so rows from an earlier call never build up.
		settingsAdapter.setItems(settings);
		settingsListView.setAdapter(settingsAdapter);
	}

	
	@Override
	protected Fragment createFragment() {
		return new ContainerScrollViewFragment();
	}
	
	/**
	 * Static so that other classes can hide the menu. It only works after onCreate has created
	 * slidingMenu.
	 */
	public static void closeMenu(){
		slidingMenu.showContent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "Back to square one");
		settingsAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		if(slidingMenu.isMenuShowing())
			slidingMenu.toggle();
		else if(ContainerScrollViewFragment.isCardExpanded())
			ContainerScrollViewFragment.collapseCard();
		else
			super.onBackPressed();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so these two calls come
		// ahead of super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		AppSettings.packageName = getApplicationContext().getPackageName();
		// Removes every ".debug" and ".release" in the package name. For example, "a.b.app.debug"
		// becomes "a.b.app", the id used for the store rating link.
		AppSettings.marketPackageName = getApplicationContext().getPackageName().replace(".debug", "").replace(".release", "");
		
		// Today at 12:00:00. This is used only when no "reminderTime" has been saved yet.
		Calendar defaultReminderTime = Calendar.getInstance();
		defaultReminderTime.setTimeInMillis(System.currentTimeMillis());
		defaultReminderTime.set(Calendar.HOUR_OF_DAY, 12);
		defaultReminderTime.set(Calendar.SECOND, 0);
		defaultReminderTime.set(Calendar.MINUTE, 0);
		
		AppSettings.translationType = PreferenceManager.getDefaultSharedPreferences(this).getString("translationType", "None");
		AppSettings.urduFontSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("urduTranslationFontSize", 20);
		AppSettings.englishFontSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("englishTranslationFontSize", 20);
		AppSettings.repeatAudio = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("repeatAudio", false);
		AppSettings.continuousPlayback = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("continuousPlayback", true);
		
		// The saved flag defaults to the config value. The check below then forces it to false
		// whenever the config says false, so a saved true can only survive on a store build.
		AppSettings.googlePlayVersion = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isGooglePlayVersion", Boolean.valueOf(AppConfig.getValue(this, "isGooglePlayVersion")));
		//Arabic font size
		AppSettings.arabicFontSizeMultiplier = Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(this).getString("arabicFontSizeMultiplier", "1.0"));
		
		if(!Boolean.valueOf(AppConfig.getValue(this, "isGooglePlayVersion")))
			AppSettings.googlePlayVersion = false;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(PreferenceManager.getDefaultSharedPreferences(this).getLong("reminderTime", defaultReminderTime.getTimeInMillis()));
		AppSettings.reminderTime = cal;
		
		AppSettings.reminderOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("reminderOn", true);
		AppSettings.lastReadCardIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("lastReadCardIndex", 0);
		AppSettings.lastReadListItemIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("lastReadListItemIndex", 0);
		// Reading a card moves the position on from the saved one.
		VerseCard.lastReadCardIndex = AppSettings.lastReadCardIndex;
		VerseCard.lastReadListItemIndex = AppSettings.lastReadListItemIndex;
		AppSettings.licenseEmail = PreferenceManager.getDefaultSharedPreferences(this).getString("registerationEmail", "");
		AppSettings.licenseKey = PreferenceManager.getDefaultSharedPreferences(this).getString("registerationKey", "");
		
		// Keeps the scheduled reminder in line with the saved switch. It schedules only when the
		// reminder is on and nothing is scheduled, and cancels only when it is off and something
		// is.
		if(AppSettings.reminderOn && !ReminderScheduler.isScheduled(this))
			ReminderScheduler.schedule(this);
		else if (!AppSettings.reminderOn && ReminderScheduler.isScheduled(this))
			ReminderScheduler.cancel(this);
		

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setBehindOffset(80);
		// The menu must be attached before setMenu gives it the inflated list. The list must in
		// turn exist before populateSettings sets its adapter.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		LayoutInflater inflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settingsListView = (SettingsListView) inflater.inflate(R.layout.settings_menu_list_view, null, false);
		
		slidingMenu.setMenu(settingsListView);
		
		// The data file name comes from config with ".xml" appended. Loading it fills the book
		// that the loop at the end of this method reads.
		DataFileLoader loader = new DataFileLoader(AppConfig.getValue(this, "dataFileName")+".xml", this);
		loader.load();
		
		// A failure to read favourites is only logged, so the screen still opens, just without
		// saved favourites.
		try {
			FavouriteStore.getInstance(this).loadFromFile(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		populateSettings(this);
		// Starts the licence chain. This activity is passed as the callback, so onPingSuccess or a
		// failure method receives the result.
		LicenseService.getInstance(this).ping(this);
		
		// Normalize and shape the Arabic text of the verses of the chapter at index 1
		ArrayList chapters = Book.getInstance(null).getChapters();
		// Requires the loaded book to have at least two chapters. Index 1 is the second entry, and
		// its favourites list is cast to FavouriteVerse elements.
		Chapter secondChapter = (Chapter) chapters.get(1);
		ArrayList<FavouriteVerse> verses = (ArrayList<FavouriteVerse>) secondChapter.getFavourites();
		
		for (FavouriteVerse favouriteVerse : verses) {
			// Normalization runs before shaping for each verse.
			ArabicNormalizer.normalize(favouriteVerse, this);
			ArabicNormalizer.shape(favouriteVerse, this);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>> PANIC PANIC PANIC - OUT OF MEMORY <<<<<<<<<<<<<<<<<<<<<");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Undoes the keep-screen-on flag that onResume sets, so the screen may sleep while the
		// activity is in the background.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("translationType", AppSettings.translationType).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("urduTranslationFontSize", AppSettings.urduFontSize).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("englishTranslationFontSize", AppSettings.englishFontSize).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("repeatAudio", AppSettings.repeatAudio).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("continuousPlayback", AppSettings.continuousPlayback).commit();	
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isGooglePlayVersion", AppSettings.googlePlayVersion).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("arabicFontSizeMultiplier", String.valueOf(AppSettings.arabicFontSizeMultiplier)).commit();
		
		PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("reminderTime", AppSettings.reminderTime.getTimeInMillis()).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("reminderOn", AppSettings.reminderOn).commit();
		
		// The position is saved only when either index is above zero. Until a card is read, both
		// static indices hold the position onCreate read, so the stored one stays.
		if(VerseCard.lastReadCardIndex > 0 || VerseCard.lastReadListItemIndex > 0){
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("lastReadCardIndex", VerseCard.lastReadCardIndex).commit();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("lastReadListItemIndex", VerseCard.lastReadListItemIndex).commit();
		}
		// Saving the licence fields here makes a clear done by onApiRequestFailed, or a key set by
		// onDeviceRegistered, persist across launches.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("registerationEmail", AppSettings.licenseEmail).commit();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("registerationKey", AppSettings.licenseKey).commit();
		
		// Favourites are written on every pause. A write failure is only logged, so the other
		// settings stay saved.
		try {
			FavouriteStore.getInstance(this).saveToFile(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		
		// Runs the refresh one second after resuming and keeps the screen on while in the
		// foreground.
		new Handler().postDelayed(new ResumeRefreshRunnable(this), 1000);
		ContainerScrollViewFragment.saveScrollOffset();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	public void onPingFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.d(TAG, "onAPIConnectionNotAvailable");
		
	}

	@Override
	public void onInternetUnavailable() {
		Log.d(TAG, "onInternetConnectionNotAvailable");
		
	}

	@Override
	public void onApiRequestFailed(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if(statusCode == 417){
			String errorMessage = "";
			try {
				// The response body is read as UTF-8 text. If that encoding is unavailable, a
				// fixed message is used instead.
				errorMessage = new String(responseBody, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				errorMessage = "This device is not registered";
			}
			
			// The alert is shown only when the server's text contains the support contact. In
			// every other case the failure is only logged.
			if(errorMessage.contains("Please contact support@readerapp.example"))
				BitmapLoader.showAlert("Not registered", errorMessage, this);
			
			Log.d(TAG, "This device is not registered");
			// Clears the licence so that the menu and the next onPause reflect the unregistered
			// state.
			AppSettings.licenseEmail = "";
			AppSettings.licenseKey = "";
			settingsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPingSuccess(String message) {
		Log.d(TAG, "onConnectionAvailable");
		// Only after the server answers a ping is registration checked, with this activity as the
		// ApiCallback.
		LicenseService.getInstance(this).checkRegistration(this);
	}

	@Override
	public void onDeviceRegistered(String response) {
		Log.d(TAG, "Registration response received");
		
		try {
			JSONObject jsonObj = new JSONObject(response);
			String key = (String)jsonObj.get("key");
			String email = (String)jsonObj.get("email");
			AppSettings.licenseEmail = email;
			AppSettings.licenseKey = key;
			AppSettings.googlePlayVersion = false;
			Log.d(TAG, "This device is registered");
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs even when parsing fails, so the menu is rebuilt in either case. It shows the
			// licence row once googlePlayVersion has been cleared.
			populateSettings(this);
			settingsAdapter.notifyDataSetChanged();
		}
	}
}
