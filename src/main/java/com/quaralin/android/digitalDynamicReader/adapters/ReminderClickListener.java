package com.quaralin.android.digitalDynamicReader.adapters;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.dialogs.ReminderScheduler;

import java.util.Calendar;

/**
 * Opens a time picker at the reminder time. The time set is stored, the alarm is rescheduled to
 * it and the row's text is updated.
 */
class ReminderClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
	final ReminderTextItem parent;
	final TextView textView;

	ReminderClickListener(ReminderTextItem parent, TextView textView) {
		this.parent = parent;
		this.textView = textView;
	}

	@Override
	public void onClick(View view) {
		// The picker opens at the stored hour and minute and follows the device's 12 or 24 hour
		// setting.
		new TimePickerDialog(parent.context, this, AppSettings.reminderTime.get(Calendar.HOUR_OF_DAY),
				AppSettings.reminderTime.get(Calendar.MINUTE), DateFormat.is24HourFormat(parent.context)).show();
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only hour and minute change; the date part of reminderTime stays as it was.
		AppSettings.reminderTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		AppSettings.reminderTime.set(Calendar.MINUTE, minute);
		// Scheduled after both fields are set, so the alarm uses the new time.
		ReminderScheduler.schedule(parent.context);
		parent.updateText(textView);
	}
}
