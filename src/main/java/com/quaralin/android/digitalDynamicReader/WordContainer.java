/*
 * Measures each word at its natural size and takes the tallest word as the row height. Then it
 * places the words leftward from the right padding edge, so the first child is the rightmost.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;

/**
 * Lays its word views out in one row from the right edge to the left, a space glyph apart, as
 * Arabic reads.
 */
public class WordContainer extends ViewGroup {

	public WordContainer(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// UNSPECIFIED lets each word image take its full size, whatever the row width is.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The width is whatever the parent offers, and the height is the tallest word plus the
		// vertical padding.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The gap scales with the Arabic size multiplier, like the words do.
		int space = BitmapLoader.getBitmapSize("space", getContext(), AppSettings.arabicFontSizeMultiplier).getWidth();
		int x = right - left - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: width 300, right padding 10, words 80 and 60 wide, space 8. The first word
			// spans 210..290 and the second spans 142..202.
			x -= child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x -= space;
		}
	}
}
