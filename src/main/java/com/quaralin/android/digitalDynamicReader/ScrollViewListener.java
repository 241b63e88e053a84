package com.quaralin.android.digitalDynamicReader;

/**
 * Told of an ObservableScrollView's scrolls, of a pull past its top and of the release.
 */
public interface ScrollViewListener {
	void onScrollChanged(ObservableScrollView scrollView, int left, int top, int oldLeft, int oldTop);

	/**
	 * offset is negative: minus the distance pulled past the top, in pixels.
	 */
	void applyScrollParallax(int offset);

	void resetCardsAnimation();
}
