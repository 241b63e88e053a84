package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolls to a ScrollViewListener, reports a pull down past its top
 * as a negative offset and the release after it, and can stop scrolling by touch.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;
	private boolean scrollingEnabled = true;
	/**
	 * -1 means no pull is in progress; otherwise it is the Y from which the pull is measured.
	 */
	private float pullStartY = -1;
	private float downY;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, left, top, oldLeft, oldTop);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A pull down from the top is taken from the card under the finger, even when the content
		// is too short to scroll and ScrollView would leave it to the card.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (scrollingEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollY() == 0
				&& event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			// The pull is measured from the down position, so the slop already moved counts toward
			// the offset.
			pullStartY = downY;
			return true;
		}
		// While scrolling is disabled nothing is intercepted, so touches reach the children.
		return scrollingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scrollingEnabled) {
			// Returning false lets the touch fall through and skips ScrollView's own scrolling.
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pullStartY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// the pull is measured from where the finger was when the top was reached
				if (getScrollY() == 0) {
					if (pullStartY < 0) {
						pullStartY = event.getY();
					}
					if (event.getY() > pullStartY && scrollViewListener != null) {
						// Example: top reached at Y 300, finger at 340 gives offset -40. A finger
						// above the start gives no callback.
						scrollViewListener.applyScrollParallax(-(int) (event.getY() - pullStartY));
					}
				} else {
					pullStartY = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The cards are reset only when a pull was in progress at release.
				if (pullStartY >= 0 && scrollViewListener != null) {
					scrollViewListener.resetCardsAnimation();
				}
				pullStartY = -1;
				break;
		}
		return super.onTouchEvent(event);
	}
}
