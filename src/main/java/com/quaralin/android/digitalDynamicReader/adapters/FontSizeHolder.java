package com.quaralin.android.digitalDynamicReader.adapters;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Views of one font size row, kept in the row's tag.
 */
class FontSizeHolder {
	/**
	 * textView and seekBar are assigned after construction and are null until then.
	 */
	final FontSizeItem item;
	TextView textView;
	SeekBar seekBar;

	FontSizeHolder(FontSizeItem item) {
		this.item = item;
	}
}
