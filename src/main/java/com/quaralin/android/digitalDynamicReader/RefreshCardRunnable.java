package com.quaralin.android.digitalDynamicReader;

/**
 * Rebuilds the expanded card's verse list, so it shows the current settings.
 */
final class RefreshCardRunnable implements Runnable {
	@Override
	public void run() {
		// Does nothing when no card is expanded at the time this runs.
		if (ContainerScrollViewFragment.expandedCard != null) {
			ContainerScrollViewFragment.expandedCard.buildWordList();
		}
	}
}
