package com.quaralin.android.digitalDynamicReader.actions;

import android.content.Context;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.VerseCard;

/**
 * The header's checkpoint button: asks whether to go to the last-read verse.
 */
public class CheckpointClickListener implements View.OnClickListener {
    final Context context;

    public CheckpointClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The prompt and Yes read AppSettings; reading a card moves the position in VerseCard.
        AppSettings.lastReadCardIndex = VerseCard.lastReadCardIndex;
        AppSettings.lastReadListItemIndex = VerseCard.lastReadListItemIndex;
        // A new prompt per click; after No, the indices copied above stay in AppSettings.
        new LastReadPrompt(this).run();
    }
}
