/*
 * Settings row showing the license key heading and whether the device is registered, decided at
 * bind time by whether AppSettings.licenseKey is empty. The click listener, given this item, is
 * attached only when the view is first inflated.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.manzilPlus.R;

public class HeadingDetailItem implements SettingsItem {

    Context context;

    public HeadingDetailItem(Context context) {
	this.context = context;
    }

    @Override
    public int getType() {
	return ItemType.HEADING_DETAIL_TEXTVIEW.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
	if (convertView == null) {

	    int layoutId = R.layout.settings_list_item_heading_detail_text_view;
	    convertView = inflater.inflate(layoutId, null);

	    convertView.setOnClickListener(new HeadingClickListener(this));

	}

	TextView headingTextView = (TextView) convertView
		.findViewById(R.id.heading_textView);
	TextView detailTextView = (TextView) convertView
		.findViewById(R.id.detail_textView);

	headingTextView.setTextColor(Color.WHITE);
	headingTextView.setText(R.string.license_key_management);

	detailTextView.setTextColor(Color.GRAY);
	// Read on every bind so the detail line follows the current key: an empty key selects the
	// not-registered text, and anything else the registered text.
	if (AppSettings.licenseKey.equals("")) {
	    detailTextView.setText(R.string.this_device_is_not_registered);
	} else {
	    detailTextView.setText(R.string.this_device_is_registered);
	}

	return convertView;
    }

    @Override
    public boolean isSelectable() {
	return true;
    }

}
