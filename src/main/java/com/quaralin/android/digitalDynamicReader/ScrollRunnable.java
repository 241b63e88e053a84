package com.quaralin.android.digitalDynamicReader;

/**
 * Jumps a card's verse list to a row that is off screen.
 */
final class ScrollRunnable implements Runnable {
	final VerseCard card;
	final int position;

	ScrollRunnable(VerseCard card, int position) {
		this.card = card;
		this.position = position;
	}

	@Override
	public void run() {
		// The card may have lost its list, for example after a collapse, by the time this runs.
		if (card.getWordList() != null) {
			card.getWordList().setSelection(position);
		}
	}
}
