package com.quaralin.android.digitalDynamicReader;

/**
 * Scrolls the card that openCardAt expanded to the last-read verse.
 */
final class ScrollToCardRunnable implements Runnable {
	@Override
	public void run() {
		// The card may have collapsed before this runs; then nothing scrolls.
		if (ContainerScrollViewFragment.expandedCard != null) {
			ContainerScrollViewFragment.expandedCard.scrollToPosition(AppSettings.lastReadListItemIndex);
		}
	}
}
