package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.manzilPlus.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The cards screen: the start, opening and closing a card, and the last-read position.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Before
	public void setUp() {
		ContainerScrollViewFragment.expandedCard = null;
	}

	private DigitalDynamicReaderActivity launch() {
		DigitalDynamicReaderActivity activity = Robolectric.buildActivity(DigitalDynamicReaderActivity.class).setup().get();
		idle(1500);
		return activity;
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void startShowsOneCardPerChapterAndFavourites() {
		launch();
		int chapters = Book.getInstance(null).getChapters().size();
		assertEquals(3, chapters);
		assertEquals(chapters + 1, ContainerScrollViewFragment.cards.size());
		VerseCard last = (VerseCard) ContainerScrollViewFragment.cards.get(chapters);
		assertTrue(((ViewGroup) last.getCardView()).getParent() != null);
		assertEquals("Favourites", ((TextView) ((ViewGroup) last.getCardView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void tapExpandsCardWithItsVersesAndBackCollapsesIt() {
		DigitalDynamicReaderActivity activity = launch();
		VerseCard card = (VerseCard) ContainerScrollViewFragment.cards.get(1);
		touch(card.getCardView(), MotionEvent.ACTION_DOWN);
		touch(card.getCardView(), MotionEvent.ACTION_UP);
		idle(1000);

		assertSame(card, ContainerScrollViewFragment.expandedCard);
		ListView list = card.getWordList();
		assertEquals(7, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		ViewGroup arabic = (ViewGroup) row.findViewById(R.id.list_item_arabic_text_linear_layout);
		assertTrue(arabic.getChildAt(1) instanceof VerseView);
		assertTrue(((ViewGroup) arabic.getChildAt(1)).getChildAt(0) instanceof WordView);

		activity.onBackPressed();
		idle(1000);
		assertFalse(ContainerScrollViewFragment.isCardExpanded());
		assertNull(card.getWordList());
	}

	@Test
	public void pullPastTheTopSpreadsTheCardsAndGrowsTheLogoUntilReleased() {
		DigitalDynamicReaderActivity activity = launch();
		ObservableScrollView scroll = (ObservableScrollView) activity.findViewById(R.id.scroll_view);
		View logo = activity.findViewById(R.id.logoImageView);
		VerseCard first = (VerseCard) ContainerScrollViewFragment.cards.get(0);
		VerseCard last = (VerseCard) ContainerScrollViewFragment.cards.get(3);
		long now = SystemClock.uptimeMillis();
		scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
		scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 210, 0));

		// the last card stays; each card above it moves a further 200 / 20 px down
		assertEquals(last.getFontScale(), last.getCardView().getTranslationY(), 0.01);
		assertEquals(first.getFontScale() + 30, first.getCardView().getTranslationY(), 0.01);
		assertEquals(1.5f, logo.getScaleX(), 0.01);

		scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 210, 0));
		idle(1000);
		assertEquals(first.getFontScale(), first.getCardView().getTranslationY(), 0.01);
		assertEquals(1.0f, logo.getScaleX(), 0.01);
	}

	@Test
	public void checkpointNamesStoredVerseAndYesOpensThatCardThere() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("lastReadCardIndex", 1).putInt("lastReadListItemIndex", 5).commit();
		DigitalDynamicReaderActivity activity = launch();
		activity.findViewById(R.id.checkpoint_button).performClick();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		String title = ((Chapter) Book.getInstance(null).getChapters().get(1)).getTitle();
		assertEquals("You were on verse number 6 of chapter \"" + title + "\"\nGo there now?",
				shadowOf(prompt).getMessage().toString());

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(2500);
		VerseCard card = (VerseCard) ContainerScrollViewFragment.cards.get(1);
		assertSame(card, ContainerScrollViewFragment.expandedCard);
		ListView list = card.getWordList();
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertTrue(list.getFirstVisiblePosition() <= 5 && 5 <= list.getLastVisiblePosition());
	}
}
