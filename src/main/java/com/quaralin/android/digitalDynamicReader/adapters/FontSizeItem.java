/*
 * Settings row with a slider for one translation's font size. The text view and slider are cached
 * in a holder stored as the view's tag, and every bind restores the size from AppSettings. The
 * language string picks the English size when it equals "English" and the Urdu size otherwise. The
 * slider listener receives this item and the holder.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.manzilPlus.R;

public class FontSizeItem implements SettingsItem {

    private Context context;
    private String title;
    /**
     * Compared against "English" on each bind; any other value, including a different letter case,
     * selects the Urdu size.
     */
    String language;

    public FontSizeItem(Context context, String title, String language) {
	this.context = context;
	this.title = title;
	this.language = language;
    }

    @Override
    public int getType() {
	return ItemType.TRANSLATION_FONT_SIZE_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

	FontSizeHolder holder;

	if (convertView == null) {

	    int layoutId = R.layout.settings_list_item_font_text_size_slider;
	    convertView = inflater.inflate(layoutId, null);

	    holder = new FontSizeHolder(this);
	    holder.textView = (TextView) convertView
		    .findViewById(R.id.text_font_size_slider_list_item_textView);
	    holder.textView.setTextColor(Color.WHITE);

	    holder.seekBar = (SeekBar) convertView
		    .findViewById(R.id.text_font_size_slider_list_item_seekBar);

	    convertView.setTag(holder);
	    // seekbar
	    holder.seekBar.setMax(10);

	} else {
	    holder = (FontSizeHolder) convertView.getTag();
	}

	// The title and the listener are set on every bind, so a recycled view from the other
	// font size row shows and changes this item's size.
	holder.textView.setText(title);
	holder.seekBar
		.setOnSeekBarChangeListener(new FontSizeSeekBarListener(
			this, holder));

	// The slider shows size minus 15, and its range is set to 10 at inflation, so sizes 15 to 25
	// fill it; an English size of 18 gives progress 3.
	if (language.equals("English")) {
	    holder.textView.setTextSize(AppSettings.englishFontSize);
	    holder.seekBar.setProgress(AppSettings.englishFontSize - 15);

	} else {
	    holder.textView.setTextSize(AppSettings.urduFontSize);
	    holder.seekBar.setProgress(AppSettings.urduFontSize - 15);
	}

	return convertView;
    }

    @Override
    public boolean isSelectable() {
	return true;
    }
}
