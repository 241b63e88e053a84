package com.quaralin.android.digitalDynamicReader;

/**
 * Ends a collapse once its animation is over: the verse list goes, audio is turned off and no
 * card is expanded any more.
 */
final class CollapseEndAction implements Runnable {
	@Override
	public void run() {
		VerseCard card = ContainerScrollViewFragment.expandedCard;
		if (card != null) {
			// List and audio flag are cleared before expandedCard is released; a card without
			// active audio keeps its list.
			if (card.isAudioActive()) {
				card.removeWordList();
				card.setAudioActive(false);
			}
			ContainerScrollViewFragment.expandedCard = null;
		}
	}
}
