/*
 * Turns the selected playback-mode label into the AppSettings repeatAudio and continuousPlayback
 * flags.
 */
package com.quaralin.android.digitalDynamicReader;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaralin.android.manzilPlus.R;

final class VerseModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;

    VerseModeCheckedListener(Context context) {
        this.context = context;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        RadioButton rb = (RadioButton) radioGroup.findViewById(i);
        // Single verse sets both flags false, and continuous sets only continuousPlayback.
        // Matching is on the visible label text.
        if (rb.getText().equals(context.getString(R.string.single_verse))) {
            AppSettings.repeatAudio = false;
            AppSettings.continuousPlayback = false;
        } else if (rb.getText().equals(context.getString(R.string.continuous))) {
            AppSettings.repeatAudio = false;
            AppSettings.continuousPlayback = true;
        } else {
            // Any label other than the two checked above turns on repeat with continuous playback
            // off.
            AppSettings.repeatAudio = true;
            AppSettings.continuousPlayback = false;
        }

    }
}
