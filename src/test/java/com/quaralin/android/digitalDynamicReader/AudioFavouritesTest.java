/*
 * Checks the play, favourite and share buttons of verse rows on the second card of the main
 * activity. Before each test, media players report a 1000 ms duration, and the activity's first
 * log line is awaited. Both playback modes are turned off, card 1 is expanded and its verse list
 * kept, and the choreographer is paused so that only explicit idle calls move the clock. The tests
 * read a button's state from the resource id its background was created from, and the current
 * verse from AudioPlayer's playing verse.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quaralin.android.digitalDynamicReader.audio.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioFavouritesTest {
	private DigitalDynamicReaderActivity activity;
	private ListView list;

	@Before
	public void setUp() throws InterruptedException {
		// Every data source reports 1000 ms, so idling 1000 ms or more runs a verse past its end
		// and into whatever its completion does next.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup().get();
		// the ping's answer first: a refused ping is retried, and each retry's sleep moves the clock
		for (int i = 0; i < 500 && ShadowLog.getLogsForTag("DigitalDynamicReaderActivity").isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Both modes start off, and the tests that need one turn it on before clicking.
		AppSettings.continuousPlayback = false;
		AppSettings.repeatAudio = false;
		// lets the refresh that follows a resume rebuild its lists first
		idle(2500);
		ContainerScrollViewFragment.expandCardAt(1);
		list = ContainerScrollViewFragment.expandedCard.getWordList();
		idle(100);
		// from here a list scroll's frames don't move the clock on by themselves
		ShadowChoreographer.setPaused(true);
	}

	@After
	public void tearDown() {
		// Stops playback after each test so that a verse left playing cannot finish inside the
		// next test.
		AudioPlayer.getInstance(activity).stop();
	}

	private View button(int row, int id) {
		return list.getChildAt(row).findViewById(id);
	}

	private FavouriteVerse verse(int position) {
		return (FavouriteVerse) list.getAdapter().getItem(position);
	}

	/**
	 * Gives the drawable id the background was created from, for comparison with ids looked up by
	 * name, such as button_stop while a verse plays.
	 */
	private int background(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * A word counts as highlighted when its WordView has a colour filter; only WordContainer
	 * children of the Arabic layout are searched, one level down.
	 */
	private boolean anyWordHighlighted(View row) {
		ViewGroup lines = (ViewGroup) row.findViewById(R.id.list_item_arabic_text_linear_layout);
		for (int i = 0; i < lines.getChildCount(); i++)
			if (lines.getChildAt(i) instanceof WordContainer)
				for (int j = 0; j < ((ViewGroup) lines.getChildAt(i)).getChildCount(); j++) {
					View word = ((ViewGroup) lines.getChildAt(i)).getChildAt(j);
					if (word instanceof WordView && ((WordView) word).getColorFilter() != null)
						return true;
				}
		return false;
	}

	@Test
	public void playShowsStopHighlightsWordsAndEndsWithPlay() {
		View play = button(0, R.id.top_view_play_stop_button);
		play.performClick();
		assertEquals(BitmapLoader.getResourceId(activity, "button_stop", "drawable"), background(play));
		// At 300 ms the verse is still playing, so a word of row 0 is lit; by 1300 ms it has
		// passed its 1000 ms end and the button is back to play.
		idle(300);
		assertTrue(anyWordHighlighted(list.getChildAt(0)));
		idle(1000);
		assertEquals(BitmapLoader.getResourceId(activity, "button_play", "drawable"), background(play));
		assertNull(AudioPlayer.getPlayingVerse());
	}

	@Test
	public void continuousGoesOnToTheNextVerse() {
		AppSettings.continuousPlayback = true;
		button(0, R.id.top_view_play_stop_button).performClick();
		// 1100 ms passes the first verse's 1000 ms end, so with continuous playback the adapter's
		// next item must be the verse now playing.
		idle(1100);
		assertSame(verse(1), AudioPlayer.getPlayingVerse());
	}

	@Test
	public void repeatPlaysTheVerseAgainUntilStopped() {
		AppSettings.repeatAudio = true;
		View play = button(0, R.id.top_view_play_stop_button);
		play.performClick();
		// With repeat on, the same verse object is playing again after its end, and a second click
		// on the same button stops it.
		idle(1100);
		assertSame(verse(0), AudioPlayer.getPlayingVerse());
		play.performClick();
		assertNull(AudioPlayer.getPlayingVerse());
		assertEquals(BitmapLoader.getResourceId(activity, "button_play", "drawable"), background(play));
	}

	@Test
	public void verseAboveFourShowsPromptAndPlaysNothingWhileLocked() {
		// Walks from the top to the first verse numbered above 4 and builds that row directly with
		// getView, so it need not be on screen.
		int position = 0;
		while (verse(position).getVerseNumber() <= 4)
			position++;
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.top_view_play_stop_button).performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(AudioPlayer.getPlayingVerse());
	}

	@Test
	public void favouriteWhileLockedShowsPromptAndAddsNothing() {
		int before = FavouriteStore.getInstance(activity).getFavourites().size();
		View favourite = button(0, R.id.top_view_favourites_button);
		favourite.performClick();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(before, FavouriteStore.getInstance(activity).getFavourites().size());
		assertEquals(BitmapLoader.getResourceId(activity, "button_favourite_off", "drawable"), background(favourite));
	}

	@Test
	public void savedFavouritesLoadAsTheBooksOwnVersesOnce() throws Exception {
		FavouriteStore store = FavouriteStore.getInstance(activity);
		store.getFavourites().clear();
		store.addFavourite(verse(2));
		store.saveToFile(activity);
		store.getFavourites().clear();
		store.loadFromFile(activity);
		// Loading twice after one save must still give a single entry, and that entry must be the
		// adapter's own verse object.
		store.loadFromFile(activity);
		assertEquals(1, store.getFavourites().size());
		assertSame(verse(2), store.getFavourites().get(0));
	}

	@Test
	public void shareOpensChooserWithTextAndPngImage() throws Exception {
		button(0, R.id.top_view_share_button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(verse(0).getArabicText()));
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI's path is read as a file; in a PNG file, bytes 1 to 3 spell PNG in ASCII.
		byte[] png = Files.readAllBytes(new File(stream.getPath()).toPath());
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
	}
}
