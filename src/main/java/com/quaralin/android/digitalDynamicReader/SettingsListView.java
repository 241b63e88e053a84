package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The settings list shown as the sliding menu; R.layout.settings_menu_list_view inflates it.
 */
public class SettingsListView extends ListView {

	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public SettingsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
