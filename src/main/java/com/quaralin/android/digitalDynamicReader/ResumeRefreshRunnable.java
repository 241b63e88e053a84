package com.quaralin.android.digitalDynamicReader;

/**
 * After a resume, rebuilds the settings rows from AppSettings and refreshes the expanded card.
 */
final class ResumeRefreshRunnable implements Runnable {
	final DigitalDynamicReaderActivity activity;

	ResumeRefreshRunnable(DigitalDynamicReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The rows are rebuilt before the card, both from the current AppSettings values.
		DigitalDynamicReaderActivity.populateSettings(activity);
		ContainerScrollViewFragment.refreshExpandedCard();
	}
}
