/*
 * Yes acts on the positions that CheckpointClickListener copied into AppSettings just before the
 * prompt showed.
 */
package com.quaralin.android.digitalDynamicReader.actions;

import android.content.DialogInterface;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.ContainerScrollViewFragment;

/**
 * Yes: selects the last-read card and opens it at the last-read verse.
 */
class LastReadYesListener implements DialogInterface.OnClickListener {
    final LastReadPrompt prompt;

    LastReadYesListener(LastReadPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selection is updated first, so the selected card kept in AppSettings is the one that
        // openCardAt expands.
        AppSettings.selectedCardIndex = AppSettings.lastReadCardIndex;
        ContainerScrollViewFragment.openCardAt(AppSettings.lastReadCardIndex, AppSettings.lastReadListItemIndex);
    }
}
