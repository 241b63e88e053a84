/*
 * Row click handler that logs the position captured at bind time and how many children the tapped
 * row's Arabic layout holds: the top bar, one view per verse line and any reference frame.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralin.android.manzilPlus.R;

class VerseClickListener implements View.OnClickListener {
	final VerseListAdapter parent;
	private int position;

	VerseClickListener(VerseListAdapter parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View verseLinearLayoutView) {

		LinearLayout verseLinearLayout = (LinearLayout) verseLinearLayoutView
				.findViewById(R.id.list_item_arabic_text_linear_layout);
		Log.d("VerseListAdapter", "Tapped Item at: " + position
				+ " With child count: " + verseLinearLayout.getChildCount());
	}

}
