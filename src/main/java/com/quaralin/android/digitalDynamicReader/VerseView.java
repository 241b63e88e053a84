package com.quaralin.android.digitalDynamicReader;

import android.content.Context;

/**
 * One shaped line of a verse; TextShaper adds a WordView per word.
 */
public class VerseView extends WordContainer {

	/**
	 * Layout is WordContainer's: words from right to left, a space glyph apart.
	 */
	public VerseView(Context context) {
		super(context);
	}
}
