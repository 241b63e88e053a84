package com.quaralin.android.digitalDynamicReader.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.actions.CardListener;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One shared player for verse sounds. It reports to a single listener, the expanded card, and
 * moves the word highlight in step with the playback position.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, Runnable {
    private static AudioPlayer instance = null;
    private static FavouriteVerse playingVerse = null;

    private Context context;
    private CardListener listener;
    private MediaPlayer mediaPlayer;
    private int highlightedWordIndex;
    /**
     * Main looper, so highlight steps run on the UI thread that owns the card's views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept; it only opens the verse sounds, which any of the
     * app's contexts can.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }

        return instance;
    }

    /**
     * The verse now playing, or null when nothing plays.
     */
    public static FavouriteVerse getPlayingVerse() {
        return playingVerse;
    }

    public void setListener(CardListener listener) {
        // Only one listener at a time; setting it replaces the previous card.
        this.listener = listener;
    }

    /**
     * Plays the verse unless the listener refuses it (the locked version shows the upgrade prompt
     * then). A verse already playing is stopped first.
     */
    public void play(FavouriteVerse verse) {
        if (this.listener.canPlayAudio(verse)) {
            stop();
            start(verse);
        }
    }

    private void start(FavouriteVerse verse) {
        mediaPlayer = new MediaPlayer();
        try {
            // The verse's audio name is a raw resource of this package, addressed by an
            // android.resource URI.
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + verse.getAudio()));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed prepare the player is released and nothing is reported, so no verse
            // counts as playing.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
        // playingVerse is set only once playback has started.
        playingVerse = verse;
        // -1 so the first step highlights from word 0.
        highlightedWordIndex = -1;
        this.listener.onVerseStarted(verse);
        // The first step runs at once, so word 0 lights up without waiting 50 ms.
        run();
    }

    /**
     * Highlights every word up to the one the playback position has reached, in order, because the
     * card clears only the word before the one it highlights. Example: 10 words, 1000 ms, position
     * 450 gives word 4. It runs again every 50 ms while the verse plays.
     */
    @Override
    public void run() {
        // The long cast keeps position times word count from overflowing an int.
        int wordIndex = (int) ((long) mediaPlayer.getCurrentPosition() * playingVerse.getWordCount() / mediaPlayer.getDuration());
        // Capped so a position at or past the duration never names a word past the last.
        wordIndex = Math.min(wordIndex, playingVerse.getWordCount() - 1);
        while (highlightedWordIndex < wordIndex) {
            highlightedWordIndex++;
            this.listener.highlightWord(playingVerse, highlightedWordIndex);
        }

        handler.postDelayed(this, 50);
    }

    /**
     * Releases the player and tells the listener the verse stopped. It does nothing when no verse
     * plays. A card that is collapsing has already detached itself, so no listener is told then.
     */
    public void stop() {
        if (mediaPlayer != null) {
            // Pending steps are removed first, so none reads the released player.
            handler.removeCallbacks(this);
            mediaPlayer.release();
            mediaPlayer = null;
            // playingVerse is cleared before the listener is told, so the listener sees no verse
            // playing.
            FavouriteVerse verse = playingVerse;
            playingVerse = null;
            if (this.listener != null) {
                this.listener.onVerseStopped(verse);
            }
            // clears the highlight of the verse's words
            verse.reset();
        }
    }

    /**
     * Continuous playback goes on to the next verse of the same chapter when the listener allows
     * it, repeat plays the same verse again, and single verse just stops.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Kept before stop clears playingVerse.
        FavouriteVerse verse = playingVerse;
        stop();
        if (AppSettings.continuousPlayback) {
            ArrayList verses = verse.getChapter().getFavourites();
            // The next verse is the one after it in the chapter's favourites; after the last one,
            // playback ends.
            int next = verses.indexOf(verse) + 1;
            if (next < verses.size() && this.listener.canPlayVerse((FavouriteVerse) verses.get(next))) {
                start((FavouriteVerse) verses.get(next));
            }
        } else if (AppSettings.repeatAudio) {
            start(verse);
        }
    }
}
