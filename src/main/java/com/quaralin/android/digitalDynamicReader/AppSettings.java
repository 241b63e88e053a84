package com.quaralin.android.digitalDynamicReader;

import java.util.Calendar;

/**
 * Settings shared by the whole app. The activity reads them in onCreate and writes them in
 * onPause; strings start empty because callers compare them with equals.
 */
public class AppSettings {
	public static String packageName = "";
	public static String marketPackageName = "";
	public static boolean googlePlayVersion = false;

	public static String licenseEmail = "";
	public static String licenseKey = "";

	public static String translationType = "None";
	/**
	 * Font sizes set from the settings slider stay within 15..25; 20 is the slider's midpoint,
	 * progress 5.
	 */
	public static int urduFontSize = 20;
	public static int englishFontSize = 20;
	public static double arabicFontSizeMultiplier = 1.0;

	public static boolean continuousPlayback = true;
	public static boolean repeatAudio = false;

	public static boolean reminderOn = true;
	/**
	 * The time picker sets only the hour and minute; the date fields stay those of the moment this
	 * class loaded.
	 */
	public static Calendar reminderTime = Calendar.getInstance();

	public static int lastReadCardIndex = 0;
	public static int lastReadListItemIndex = 0;
	public static int selectedCardIndex = 0;
}
