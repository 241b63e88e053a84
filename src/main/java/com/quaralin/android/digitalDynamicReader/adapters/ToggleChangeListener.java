package com.quaralin.android.digitalDynamicReader.adapters;

import android.widget.CompoundButton;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.dialogs.ReminderScheduler;

/**
 * Turns the daily reminder on or off, schedules or cancels its alarm and refreshes the rows, so the
 * reminder time row follows the switch.
 */
class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ReminderToggleItem parent;

	ToggleChangeListener(ReminderToggleItem parent) {
		this.parent = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored first, so the rows redrawn by notifyDataSetChanged read the new state.
		AppSettings.reminderOn = isChecked;
		if (isChecked)
			ReminderScheduler.schedule(parent.context);
		else
			ReminderScheduler.cancel(parent.context);

		// Redraws every row, including the reminder time row.
		parent.adapter.notifyDataSetChanged();
	}
}
