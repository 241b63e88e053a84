package com.quaralin.android.digitalDynamicReader.adapters;

import android.widget.SeekBar;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.ContainerScrollViewFragment;

/**
 * Font size slider: progress 0..10 gives sizes 15..25 for the item's language, shown on the row's
 * text and applied to an expanded card.
 */
class FontSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final FontSizeItem item;
	final FontSizeHolder holder;

	FontSizeSeekBarListener(FontSizeItem item, FontSizeHolder holder) {
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Example: progress 5 gives 20, the default size.
		int size = progress + 15;
		// Any language other than English sets the Urdu size.
		if (item.language.equals("English"))
			AppSettings.englishFontSize = size;
		else
			AppSettings.urduFontSize = size;

		// setTextSize takes scaled pixels, so the row previews the size just set.
		holder.textView.setTextSize(size);
		// Runs on every step, so the card follows the drag, not only the release.
		ContainerScrollViewFragment.refreshExpandedCard();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The size follows the progress in onProgressChanged.
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The size follows the progress in onProgressChanged.
	}
}
