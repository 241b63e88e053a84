package com.quaralin.android.digitalDynamicReader.dialogs;

import com.quaralin.android.digitalDynamicReader.audio.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

/**
 * Tells a verse row whether its verse is the one the shared player is playing.
 */
public class PlaybackState {
    public static boolean isPlaying(FavouriteVerse verse) {
        // Compares identity, not equals, so the verse must be the very object the player holds.
        return verse == AudioPlayer.getPlayingVerse();
    }
}
