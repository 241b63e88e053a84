package com.quaralin.android.digitalDynamicReader.actions;

import android.content.Context;
import android.view.View;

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
        new LastReadPrompt(this).run();
    }
}
