/*
 * Tests the sliding settings menu of the main activity: opening and closing it, the locked
 * translation choice, the English font slider, the daily reminder, and a setting that outlasts
 * recreation. Each test builds and sets up a fresh activity. The menu is the first child of the
 * content frame, the list is the menu's first child, and the content is its second. Radio options
 * are found by their label through a depth-first search of the view tree.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.quaralin.android.digitalDynamicReader.dialogs.ReminderScheduler;
import com.quaralin.android.digitalDynamicReader.services.ReminderService;
import com.quaralin.android.manzilPlus.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

// A tall screen, so the menu list lays out every row.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsMenuTest {
	private ActivityController<DigitalDynamicReaderActivity> controller;
	private DigitalDynamicReaderActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup();
		activity = controller.get();
	}

	private SlidingMenu menu() {
		return (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private View list() {
		return menu().getChildAt(0);
	}

	/**
	 * Returns the first RadioButton, searching depth first, whose text equals the label, or null
	 * when none matches.
	 */
	private RadioButton option(View view, String text) {
		if (view instanceof RadioButton && ((RadioButton) view).getText().equals(text))
			return (RadioButton) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			RadioButton found = option(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void drawerButtonOpensMenuAndBackClosesIt() {
		View content = menu().getChildAt(1);
		activity.findViewById(R.id.show_drawer_button).performClick();
		assertTrue(menu().isMenuShowing());
		assertEquals(View.VISIBLE, list().getVisibility());
		assertTrue(content.getTranslationX() > 0);
		// When open, the content slides right by the menu width less 80 px, so 80 px of it stays
		// on screen.
		assertEquals(menu().getWidth() - 80, content.getTranslationX(), 0);
		// the menu takes the width that the content leaves it
		assertEquals(menu().getWidth() - 80, list().getWidth());

		activity.onBackPressed();
		assertFalse(menu().isMenuShowing());
		// Back closes the menu and returns the content to translation zero.
		assertEquals(0, content.getTranslationX(), 0);
	}

	@Test
	public void englishWhileLockedShowsUpgradePromptAndStaysNone() {
		RadioButton english = option(list(), "English");
		english.performClick();

		// While locked, the prompt shows, and the choice falls back to None both in the setting
		// and in the checked option.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("None", AppSettings.translationType);
		assertTrue(option(list(), "None").isChecked());
	}

	@Test
	public void fontSliderChangesStoredSize() {
		SeekBar englishSlider = (SeekBar) list().findViewById(R.id.text_font_size_slider_list_item_seekBar);
		englishSlider.setProgress(7);
		// Progress 7 must give a stored English font size of 22.
		assertEquals(22, AppSettings.englishFontSize);
	}

	@Test
	public void reminderSwitchCancelsAndSchedulesAlarmThatPostsNotificationEachDay() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		Switch toggle = (Switch) list().findViewById(R.id.reminder_toggle_switch);
		// The reminder starts on; one click turns it off and leaves no alarm scheduled, and a
		// second click schedules a new one.
		assertTrue(toggle.isChecked());

		toggle.performClick();
		assertFalse(AppSettings.reminderOn);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(ReminderScheduler.isScheduled(activity));

		toggle.performClick();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm repeats every AlarmManager.INTERVAL_DAY, which is 24 hours.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// the next 12:00, within a day from now
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(12, first.get(Calendar.HOUR_OF_DAY));
		Calendar dayLater = Calendar.getInstance();
		// The first trigger must fall after now and no later than one day from now.
		assertTrue(first.after(dayLater));
		dayLater.add(Calendar.DAY_OF_MONTH, 1);
		assertFalse(first.after(dayLater));
		assertEquals(ReminderService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		ReminderService service = null;
		// Fires the alarm's pending intent on two days in turn and runs the service it started,
		// checking that each firing posts exactly one notification.
		for (int day = 0; day < 2; day++) {
			alarm.operation.send();
			Intent start = shadowOf(activity.getApplication()).getNextStartedService();
			// as Android does: a stopped service is created anew, a running one only gets the start
			if (service == null || shadowOf(service).isStoppedBySelf())
				service = Robolectric.buildService(ReminderService.class, start).create().startCommand(0, day).get();
			else
				service.onStartCommand(start, 0, day);
			// Cancelling all notifications after each day lets the next day's count start again
			// from zero.
			assertEquals(1, shadowOf(notifications).size());
			// the reader opens it
			notifications.cancelAll();
		}
	}

	@Test
	public void reminderOnADeviceBeforeApi16ShowsItsTextAndOpensTheReader() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is set to 15 only while the service is created and is restored in finally, so
		// the rest of this test and later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		try {
			Robolectric.buildService(ReminderService.class).create();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted with id 0 must carry the read-today text and a content intent
		// that opens the main activity.
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals(activity.getString(R.string.read_app_name_today), shadowOf(notification).getContentText());
		assertEquals(DigitalDynamicReaderActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void changedSettingSurvivesRecreation() {
		option(list(), activity.getString(R.string.repeat)).performClick();
		controller.pause().stop().destroy();
		// The static is forced back to false after the destroy, so the relaunch can show repeat as
		// on only by reading the stored setting.
		AppSettings.repeatAudio = false;

		launch();
		assertTrue(AppSettings.repeatAudio);
		assertTrue(option(list(), activity.getString(R.string.repeat)).isChecked());
	}
}
