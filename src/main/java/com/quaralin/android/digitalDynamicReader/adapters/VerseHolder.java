package com.quaralin.android.digitalDynamicReader.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one verse row, kept in the row's tag.
 */
class VerseHolder {
    final VerseListAdapter adapter;
    /**
     * The views are assigned after construction; the adapter reference stays fixed.
     */
    LinearLayout arabicLayout;
    TextView translationView;

    VerseHolder(VerseListAdapter adapter) {
        this.adapter = adapter;
    }
}
