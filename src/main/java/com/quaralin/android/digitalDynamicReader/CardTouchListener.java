package com.quaralin.android.digitalDynamicReader;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A tap on a card of the stack expands that card while no card is expanded; a drag is left to
 * the scroll view.
 */
final class CardTouchListener implements View.OnTouchListener {
	final ContainerScrollViewFragment fragment;
	private float downY;

	CardTouchListener(ContainerScrollViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Screen coordinates, so the card's own position changing during the gesture doesn't
			// alter the measured distance.
			downY = event.getRawY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && !ContainerScrollViewFragment.isCardExpanded()
				&& Math.abs(event.getRawY() - downY) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
			// This is only reached for a tap: the finger moved less than the touch slop between
			// down and up, and no card is expanded.
			for (VerseCard card : (java.util.ArrayList<VerseCard>) ContainerScrollViewFragment.cards) {
				if (card.getCardView() == view) {
					ContainerScrollViewFragment.expandCard(card);
				}
			}
		}
		// Consuming every event keeps down and up coming to this listener; the scroll view can
		// still take a drag by intercepting it.
		return true;
	}
}
