/*
 * Settings row with a switch for reminders. On first inflation the switch is set from
 * ReminderScheduler.isScheduled and then given a change listener built with this item, whose
 * context and adapter fields are package-visible.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.quaralin.android.digitalDynamicReader.dialogs.ReminderScheduler;
import com.quaralin.android.manzilPlus.R;

public class ReminderToggleItem implements SettingsItem {

    Context context;
    BaseAdapter adapter;

    public ReminderToggleItem(Context context, BaseAdapter adapter) {
	this.context = context;
	this.adapter = adapter;
    }

    @Override
    public int getType() {
	return ItemType.CHECKBOX_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
	if (convertView == null) {

	    int layoutId = R.layout.settings_list_item_reminder_toggle;
	    convertView = inflater.inflate(layoutId, null);

	    // The switch state and listener are set only when the view is first created; later binds
	    // return the view as is.
	    Switch reminderSwitch = (Switch) convertView
		    .findViewById(R.id.reminder_toggle_switch);

	    if (ReminderScheduler.isScheduled(context)) {
		reminderSwitch.setChecked(true);
	    } else {
		reminderSwitch.setChecked(false);
	    }

	    // Attached after setChecked, so setting the initial state does not fire the listener.
	    reminderSwitch.setOnCheckedChangeListener(new ToggleChangeListener(
		    this));

	}

	return convertView;
    }

    @Override
    public boolean isSelectable() {
	return true;
    }

}
