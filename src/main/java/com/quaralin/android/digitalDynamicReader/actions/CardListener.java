package com.quaralin.android.digitalDynamicReader.actions;

import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

/**
 * What the audio player tells the card that shows the playing verse, and asks it before playing.
 */
public interface CardListener {
    void highlightWord(FavouriteVerse verse, int wordIndex);

    void onVerseStarted(FavouriteVerse verse);

    void onVerseStopped(FavouriteVerse verse);

    /**
     * Asked only for the next verse in continuous playback; false ends playback there.
     */
    boolean canPlayVerse(FavouriteVerse verse);

    /**
     * Asked before every play request; false leaves a verse already playing untouched.
     */
    boolean canPlayAudio(FavouriteVerse verse);
}
