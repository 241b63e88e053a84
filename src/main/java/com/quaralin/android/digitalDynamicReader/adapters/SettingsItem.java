package com.quaralin.android.digitalDynamicReader.adapters;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of the settings menu. getType is an ItemType ordinal, so rows of one type share
 * recycled views.
 */
public interface SettingsItem {

	int getType();

	View getView(LayoutInflater inflater, View convertView);

	/**
	 * False disables the row: it can't be clicked or selected in the list.
	 */
	boolean isSelectable();
}
