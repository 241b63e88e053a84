/*
 * No only dismisses the last-read prompt. The stored positions and the selected card stay as they
 * were.
 */
package com.quaralin.android.digitalDynamicReader.actions;

import android.content.DialogInterface;

/**
 * No: closes the last-read prompt.
 */
class LastReadNoListener implements DialogInterface.OnClickListener {
    final LastReadPrompt prompt;

    LastReadNoListener(LastReadPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
