/*
 * Exercises the card screen through static state it shares with the app:
 * ContainerScrollViewFragment's cards and expanded card, and VerseCard's last-read indices. setUp
 * resets these before each test, and one test calls it again in the middle. Steps are followed by
 * idles that move the looper clock so animations finish: 1500 ms after a launch, and 1000 ms after
 * a tap or a back press. The three chapters come first in the card list and the favourites card
 * comes last.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The cards screen: the start, opening and closing a card, the pull, the last-read position and
 * the favourites of a second start. Touches go through the window, as a finger's do.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Before
	public void setUp() throws Exception {
		// These are static, so without the reset one test's open card or reading position would
		// carry into the next.
		ContainerScrollViewFragment.expandedCard = null;
		VerseCard.lastReadCardIndex = 0;
		VerseCard.lastReadListItemIndex = 0;
	}

	private DigitalDynamicReaderActivity launch() {
		DigitalDynamicReaderActivity activity = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup().get();
		idle(1500);
		return activity;
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(DigitalDynamicReaderActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state, and the event goes to the
		// decor view so it passes through the whole view tree.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(DigitalDynamicReaderActivity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Touches 20 px right of and below the view's top-left corner in the window, which needs
		// the view to be at least that large and uncovered there.
		touch(activity, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20);
		touch(activity, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20);
		idle(1000);
	}

	private VerseCard card(int index) {
		return (VerseCard) ContainerScrollViewFragment.cards.get(index);
	}

	@Test
	public void startShowsOneCardPerChapterAndFavourites() {
		launch();
		int chapters = Book.getInstance(null).getChapters().size();
		assertEquals(3, chapters);
		// Three chapters give four cards, the fourth being the favourites card, whose first child
		// shows its title.
		assertEquals(chapters + 1, ContainerScrollViewFragment.cards.size());
		VerseCard last = card(chapters);
		assertTrue(((ViewGroup) last.getCardView()).getParent() != null);
		assertEquals("Favourites", ((TextView) ((ViewGroup) last.getCardView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void tapExpandsCardUncoveredWithItsVersesAndBackCollapsesIt() {
		DigitalDynamicReaderActivity activity = launch();
		View checkpoint = activity.findViewById(R.id.checkpoint_button);
		tap(activity, card(1).getCardView());

		assertSame(card(1), ContainerScrollViewFragment.expandedCard);
		ListView list = card(1).getWordList();
		// Card 1 has seven verses; row 0's Arabic layout holds a VerseView as its second child,
		// filled with WordViews.
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		ViewGroup arabic = (ViewGroup) row.findViewById(R.id.list_item_arabic_text_linear_layout);
		assertTrue(arabic.getChildAt(1) instanceof VerseView);
		assertTrue(((ViewGroup) arabic.getChildAt(1)).getChildAt(0) instanceof WordView);
		// the header's buttons leave the open card's title uncovered, and Last read opens no second card
		assertFalse(checkpoint.isShown());
		assertFalse(activity.findViewById(R.id.show_drawer_button).isShown());
		tap(activity, checkpoint);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Back collapses the card; after that no card keeps a word list, and each is back at its
		// resting translation.
		activity.onBackPressed();
		idle(1000);
		assertFalse(ContainerScrollViewFragment.isCardExpanded());
		assertTrue(checkpoint.isShown());
		for (int i = 0; i < 4; i++) {
			assertNull(card(i).getWordList());
			assertEquals(card(i).getRestingY(), card(i).getCardView().getTranslationY(), 0.01);
		}
	}

	@Test
	public void pullStartingOnACardSpreadsTheCardsAndGrowsTheLogoUntilReleased() {
		DigitalDynamicReaderActivity activity = launch();
		View logo = activity.findViewById(R.id.logoImageView);
		int[] at = new int[2];
		card(0).getCardView().getLocationInWindow(at);
		// A down on card 0 at x 10, then moves of 20 px and 200 px; the spread follows the 200 px
		// past the first move.
		touch(activity, MotionEvent.ACTION_DOWN, 10, at[1] + 10);
		touch(activity, MotionEvent.ACTION_MOVE, 10, at[1] + 30);
		touch(activity, MotionEvent.ACTION_MOVE, 10, at[1] + 210);

		// the last card stays; each card above it moves a further 200 / 20 px down
		assertEquals(card(3).getRestingY(), card(3).getCardView().getTranslationY(), 0.01);
		// Card 0 is three places above the last card, so it moves 3 × 10 = 30 px, and the logo has
		// grown to one and a half times its size.
		assertEquals(card(0).getRestingY() + 30, card(0).getCardView().getTranslationY(), 0.01);
		assertEquals(1.5f, logo.getScaleX(), 0.01);

		// After the release and 1000 ms, card 0 is at rest, the logo is back at scale 1, and the
		// pull has opened no card.
		touch(activity, MotionEvent.ACTION_UP, 10, at[1] + 210);
		idle(1000);
		assertEquals(card(0).getRestingY(), card(0).getCardView().getTranslationY(), 0.01);
		assertEquals(1.0f, logo.getScaleX(), 0.01);
		assertFalse(ContainerScrollViewFragment.isCardExpanded());
	}

	@Test
	public void afterARotationAnotherCardOpensInsideTheWindowAndBackClosesIt() {
		ActivityController<DigitalDynamicReaderActivity> controller = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup();
		idle(1500);
		tap(controller.get(), card(1).getCardView());
		// Rotates to landscape with card 1 open; the recreated window is made visible only when it
		// has no width yet, so the taps can find the cards.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		if (controller.get().getWindow().getDecorView().getWidth() == 0)
			controller.visible();
		idle(1500);
		DigitalDynamicReaderActivity activity = controller.get();

		tap(activity, card(2).getCardView());
		assertSame(card(2), ContainerScrollViewFragment.expandedCard);
		ListView list = card(2).getWordList();
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The list's bottom edge in window coordinates must not pass the decor view's height, so
		// the open card fits the landscape window.
		assertTrue(at[1] + list.getHeight() <= activity.getWindow().getDecorView().getHeight());
		activity.onBackPressed();
		idle(1000);
		assertFalse(ContainerScrollViewFragment.isCardExpanded());
	}

	private void assertCheckpointOpensGardenAtVerse3(DigitalDynamicReaderActivity activity) {
		activity.findViewById(R.id.checkpoint_button).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Card 1 is the chapter Garden, and row index 2 is reported as verse number 3.
		assertEquals("You were on verse number 3 of chapter \"Garden\"\nGo there now?",
				shadowOf(prompt).getMessage().toString());

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(2500);
		assertSame(card(1), ContainerScrollViewFragment.expandedCard);
		// Yes opens card 1 with row 2 at the top of its list.
		assertEquals(2, card(1).getWordList().getFirstVisiblePosition());
	}

	@Test
	public void checkpointOffersTheChapterVerseReadLastAndYesOpensItThere() throws Exception {
		ActivityController<DigitalDynamicReaderActivity> controller = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup();
		DigitalDynamicReaderActivity activity = controller.get();
		idle(1500);
		tap(activity, card(1).getCardView());
		// Selecting row 2 makes the third verse the last-read row before the card closes.
		card(1).getWordList().setSelection(2);
		idle(100);
		activity.onBackPressed();
		idle(1000);
		// reading the favourites card keeps the chapter read before it
		tap(activity, card(3).getCardView());
		activity.onBackPressed();
		idle(1000);
		assertCheckpointOpensGardenAtVerse3(activity);

		// a restart in a new process, without the static position, starts from the saved one
		controller.pause().stop().destroy();
		// setUp doubles as the reset, zeroing the statics after the first activity is destroyed
		// and before the relaunch.
		setUp();
		assertCheckpointOpensGardenAtVerse3(launch());
	}

	@Test
	public void secondStartInOneProcessShowsEachSavedFavouriteOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		FavouriteStore.getInstance(app).getFavourites().clear();
		FileWriter saved = new FileWriter(app.getFileStreamPath("favourite_verses.json"));
		// Two favourites, chapter 2 verse 3 and chapter 1 verse 2, are written straight to the
		// favourites file before the first start.
		saved.write("[{\"chapter\":2,\"verse\":3},{\"chapter\":1,\"verse\":2}]");
		saved.close();
		ActivityController<DigitalDynamicReaderActivity> first = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup();
		idle(1500);
		ContainerScrollViewFragment.expandCardAt(1);
		idle(100);
		// locked, Fav shows the prompt on the screen running then
		card(1).getWordList().getChildAt(0).findViewById(R.id.top_view_favourites_button).performClick();
		first.pause().stop().destroy();
		// A second activity starts in the same process, and loading the file again must not
		// duplicate what the first start loaded.
		ActivityController<DigitalDynamicReaderActivity> second = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup();
		idle(1500);

		ContainerScrollViewFragment.expandCardAt(1);
		idle(100);
		// Garden is chapter 2 in the file, so its row 2, verse 3, must show the favourite-on
		// image.
		View garden3 = card(1).getWordList().getChildAt(2).findViewById(R.id.top_view_favourites_button);
		assertEquals(BitmapLoader.getResourceId(app, "button_favourite_on", "drawable"),
				shadowOf(garden3.getBackground()).getCreatedFromResId());
		second.get().onBackPressed();
		idle(1000);
		ContainerScrollViewFragment.expandCardAt(3);
		idle(100);
		// The favourites card lists exactly the two saved verses, and its button's prompt belongs
		// to the second activity, not to the destroyed first one.
		assertEquals(2, card(3).getWordList().getAdapter().getCount());
		card(3).getWordList().getChildAt(0).findViewById(R.id.top_view_favourites_button).performClick();
		assertSame(second.get(), ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());

		second.pause();
		// The file read after pausing must still hold two entries.
		String file = new String(Files.readAllBytes(app.getFileStreamPath("favourite_verses.json").toPath()), "UTF-8");
		assertEquals(2, new JSONArray(file).length());
	}
}
