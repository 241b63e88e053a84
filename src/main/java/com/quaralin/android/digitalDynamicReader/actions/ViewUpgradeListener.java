/*
 * Toggles playback of one verse from its row. It asks PlaybackState whether that verse is playing
 * and drives the shared AudioPlayer.
 */
package com.quaralin.android.digitalDynamicReader.actions;

import android.content.Context;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.audio.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.dialogs.PlaybackState;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

/**
 * The play/stop button of a verse row: stops the verse while it plays, otherwise plays it.
 */
public class ViewUpgradeListener implements View.OnClickListener {
    final Context context;
    final FavouriteVerse verse;

    public ViewUpgradeListener(Context context, FavouriteVerse verse) {
        this.context = context;
        this.verse = verse;
    }

    @Override
    public void onClick(View view) {
        if (PlaybackState.isPlaying(this.verse)) {
            // stop releases whichever verse is playing, which here is this row's verse.
            AudioPlayer.getInstance(this.context).stop();
        } else {
            // play can be refused by the card listener's canPlayAudio, and it stops any other
            // verse before it starts this one.
            AudioPlayer.getInstance(this.context).play(this.verse);
        }
    }
}
