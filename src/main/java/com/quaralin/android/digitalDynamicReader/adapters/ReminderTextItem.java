/*
 * Settings row showing the reminder time, or a no-reminders message, depending on
 * AppSettings.reminderOn. The same flag drives isSelectable, the text color and whether a click
 * listener is attached; that listener receives this item and the text view.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.manzilPlus.R;

public class ReminderTextItem implements SettingsItem {

    Context context;

    public ReminderTextItem(Context context) {

	this.context = context;

    }

    @Override
    public int getType() {
	return ItemType.TEXTVIEW.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
	if (convertView == null) {

	    int layoutId = R.layout.settings_list_item_reminder_text_view;
	    convertView = inflater.inflate(layoutId, null);

	}

	TextView reminderTextView = (TextView) convertView
		.findViewById(R.id.reminder_time_textView);

	updateText(reminderTextView);

	if (isSelectable()) {
	    reminderTextView.setTextColor(Color.WHITE);
	    reminderTextView.setOnClickListener(new ReminderClickListener(
		    this, reminderTextView));
	} else {
	    reminderTextView.setTextColor(Color.GRAY);
	    // Cleared so a view last bound while reminders were on stops responding to taps.
	    reminderTextView.setOnClickListener(null);

	}

	return convertView;
    }

    void updateText(TextView textView) {
	if (isSelectable()) {

	    // Formats the reminder time as a 12-hour clock with an upper-case AM/PM marker, so 21:05
	    // becomes "09:05 PM"; the remind-at text is then put in front.
	    String timeOfDay = String.format("%1$tI:%1$tM %1$Tp",
		    AppSettings.reminderTime);

	    timeOfDay = context.getString(R.string.remind_at) + " " + timeOfDay;

	    textView.setText(timeOfDay);

	} else {
	    textView.setText(context.getString(R.string.no_reminders));
	}
    }

    @Override
    public boolean isSelectable() {
	return AppSettings.reminderOn;
    }

}
