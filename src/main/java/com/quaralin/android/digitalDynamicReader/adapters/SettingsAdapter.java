/*
 * Backs the settings list with a plain list of SettingsItem rows. Each question about a row (view
 * type, enabled state, view) goes to the item at that position.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Lists SettingsItem rows; each row builds its own view. A row is enabled when its item is
 * selectable.
 */
public class SettingsAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Stays null until setItems is called, so getCount and the lookups need it set first.
	 */
	private ArrayList items;

	public SettingsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There is one view type per ItemType constant, so getType must return an ordinal below
		// this count.
		return ItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return ((SettingsItem) items.get(position)).getType();
	}

	@Override
	public boolean isEnabled(int position) {
		return ((SettingsItem) items.get(position)).isSelectable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is a recycled view of the same type, which the item may reuse.
		return ((SettingsItem) items.get(position)).getView(inflater, convertView);
	}
}
