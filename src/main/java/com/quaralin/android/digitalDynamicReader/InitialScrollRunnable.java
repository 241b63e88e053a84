package com.quaralin.android.digitalDynamicReader;

import com.quaralin.android.manzilPlus.R;

/**
 * Once the stack is laid out, brings it to its top and stores that offset, so a card opens where
 * the stack shows.
 */
final class InitialScrollRunnable implements Runnable {
	final ContainerScrollViewFragment fragment;

	InitialScrollRunnable(ContainerScrollViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// By the time this runs the fragment's view may be gone; then neither the scroll nor the
		// saved offset changes.
		if (fragment.getView() != null) {
			fragment.getView().findViewById(R.id.scroll_view).scrollTo(0, 0);
			ContainerScrollViewFragment.saveScrollOffset();
		}
	}
}
