/*
 * Settings row with an icon and a label, built from the image resource and text passed in. The
 * link and context stay on the item, and a click listener created with this item is attached on
 * every bind.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.android.manzilPlus.R;

public class ImageTextItem implements SettingsItem {
    private String label;
    private int imageResId;
    Context context;
    String link;

    public ImageTextItem(Context context, String link, int imageResId,
	    String label) {
	this.context = context;
	this.link = link;
	this.imageResId = imageResId;
	this.label = label;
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

	imageTextView.setText(label);
	imageTextView.setTextColor(Color.WHITE);

	ImageView imageView = (ImageView) convertView
		.findViewById(R.id.image_and_text_list_item_imageView);
	imageView.setImageResource(imageResId);

	// Replaced on each bind, so a view recycled from another row of the same type calls back with
	// this item rather than the previous one.
	convertView.setOnClickListener(new ImageTextClickListener(this));

	return convertView;
    }

    @Override
    public boolean isSelectable() {
	return true;
    }

}
