/*
 * Settings row that invites the user to share the app. It uses the same view type and layout as
 * ImageTextItem, so the list may hand it a view recycled from such a row. The text, icon and click
 * listener are therefore rewritten on every bind, and the listener is given this item for its
 * context.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.android.manzilPlus.R;

public class ShareItem implements SettingsItem {

    Context context;

    public ShareItem(Context context) {
	this.context = context;

    }

    @Override
    public int getType() {
	return ItemType.TEXT_AND_IMAGE.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
	if (convertView == null) {

	    int layoutId = R.layout.settings_list_item_image_and_text;
	    convertView = inflater.inflate(layoutId, null);

	}

	TextView imageTextView = (TextView) convertView
		.findViewById(R.id.image_and_text_list_item_textView);

	imageTextView.setText(R.string.tell_your_friends);
	imageTextView.setTextColor(Color.WHITE);

	ImageView imageView = (ImageView) convertView
		.findViewById(R.id.image_and_text_list_item_imageView);
	imageView.setImageResource(R.drawable.ic_share);

	convertView.setOnClickListener(new ShareClickListener(this));

	return convertView;
    }

    @Override
    public boolean isSelectable() {
	return true;
    }

}
