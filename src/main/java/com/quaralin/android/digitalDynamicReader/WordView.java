package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image of one shaped word. Highlightable words are the ones that audio highlights in turn.
 */
public class WordView extends ImageView {
	private boolean highlightable;

	public WordView(Context context, boolean highlightable) {
		super(context);
		// Fixed at construction; with no setter, a word's role can't change later.
		this.highlightable = highlightable;
	}

	public boolean isHighlightable() {
		return highlightable;
	}
}
