/*
 * Static logo row: it inflates the logo layout once, binds no data and reports itself as not
 * selectable, so recycled views are returned unchanged.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.view.LayoutInflater;
import android.view.View;

import com.quaralin.android.manzilPlus.R;

public class LogoItem implements SettingsItem {

	@Override
	public int getType() {
		return ItemType.LOGOIMAGE.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		if (convertView == null) {

			int layoutId = R.layout.settings_list_item_about_us_logo;
			convertView = inflater.inflate(layoutId, null);

		}

		return convertView;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

}
