/*
 * Builds a vertical stack of cards, one per book chapter plus a final favourites card, inside a
 * scroll view, and animates cards opening, closing and shifting with parallax. onCreateView
 * derives every size from the screen height, creates the cards with their resting Y positions, and
 * stores the scroll view, container, buttons and card list in static fields. The static methods
 * that other classes call therefore need onCreateView to have run first. Scroll events keep
 * scrollOffset current. expandCard slides the chosen card to that offset and pushes the cards
 * after it below, while collapseCard and resetCardsAnimation return every card to its resting Y.
 * expandedCard is the shared marker of whether a card is open.
 */
package com.quaralin.android.digitalDynamicReader;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quaralin.android.digitalDynamicReader.actions.CheckpointClickListener;
import com.quaralin.android.digitalDynamicReader.actions.ShowDrawerClickListener;
import com.quaralin.android.digitalDynamicReader.audio.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.digitalDynamicReader.library.FavouriteCollection;
import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapSize;
import com.quaralin.android.manzilPlus.R;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ContainerScrollViewFragment extends Fragment implements ScrollViewListener {

    private static ObservableScrollView scrollView = null;
	/**
	 * Holds only VerseCard objects, in display order, so an index here equals the position passed
	 * to addCardView. The unchecked casts in the loops rely on this.
	 */
	static ArrayList cards;
	private static FrameLayout cardContainer;
	private static BitmapSize screenSize;
	private static int cardSpacing;
	/**
	 * Height of an open card, 90% of the screen height, set in onCreateView.
	 */
	private static double expandedCardHeight;
	/**
	 * Non-null only while a card is open. TranslationCheckedListener reads it to decide whether to
	 * refresh.
	 */
	public static VerseCard expandedCard = null;
	private ImageView logoImageView;
	private int headerHeight;
	private static Button drawerButton;
	public static Button checkpointButton;

	/**
	 * A single shared handler, so refreshExpandedCard can cancel its own earlier pending
	 * refreshes.
	 */
	static final Handler handler = new Handler();
    /**
     * Last vertical scroll position, set by onScrollChanged or saveScrollOffset. expandCard uses
     * it as the open card's target Y.
     */
    private static float scrollOffset;

	public ContainerScrollViewFragment() {
	}

	/**
	 * Stops the open card's audio and drops its word list, then schedules RefreshCardRunnable one
	 * second later. Clearing the handler first means several calls within that second lead to a
	 * single refresh. The clear also removes anything else posted to this handler.
	 */
	public static void refreshExpandedCard() {
		if (expandedCard != null) {
			// a verse still playing would report to the list that is about to go
			AudioPlayer.getInstance(expandedCard.getCardView().getContext()).stop();
			expandedCard.removeWordList();
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new RefreshCardRunnable(), 1000);
		}
	}

	/**
	 * Needs scrollView, which is only set in onCreateView.
	 */
	public static void saveScrollOffset() {
		scrollOffset = scrollView.getScrollY();
	}

	public static void openCardAt(int cardIndex, int listItemIndex) {
		Log.d("ContainerScrollViewFragment", "cardIndex: " + cardIndex + " listItemIndex" + listItemIndex);
		expandCardAt(AppSettings.selectedCardIndex);
		// A new Handler is used here, so clearing the shared handler in refreshExpandedCard does
		// not cancel this scroll.
		new Handler().postDelayed(new ScrollToCardRunnable(), 1000);

	}

	/**
	 * Opens myCard and stacks every later card below it. Cards before it keep their positions, and
	 * scrolling and the header buttons are turned off until collapseCard.
	 */
	public static void expandCard(VerseCard myCard) {

		expandedCard = myCard;

		int myOffset = 0;
		// expandedCardHeight is 90% of the screen height, so this step is a tenth of the height
		// divided by 4. For example, on a 1920 px screen it is (1920 - 1728) / 4 = 48.
		int offsetBackMultiplier = (screenSize.getHeight() - (int) expandedCardHeight) / 4;

		// Cards among the last four get a bottom offset so they have room to expand
		int elementIndex = cards.indexOf(expandedCard);
		// Counts how far the card is from the end of the list. With 20 cards on a 1920 px screen
		// and the card at index 17, this is 2. The card's bottom offset becomes 2 * 48 = 96, and
		// myOffset starts at (4 - 2) * 48 = 96.
		int cardsFromBottomIndex = (cards.size() - 1) - elementIndex;
		if (cardsFromBottomIndex < 4) {
			expandedCard.setBottomOffset(cardsFromBottomIndex * offsetBackMultiplier);
			myOffset = myOffset + (4 - cardsFromBottomIndex) * offsetBackMultiplier;
		}

		expandedCard.buildWordList();
		// Animates the card's translation to the current scroll offset, which brings it to the top
		// of the visible area.
		expandedCard.getCardView().animate().setInterpolator(new DecelerateInterpolator()).translationY(scrollOffset);

		expandedCard.setAudioActive(true);

		// foundCard turns true at the open card. Each card after it is placed expandedCardHeight
		// plus myOffset below the scroll offset, and myOffset grows by one step per card, so the
		// later cards peek out as a staircase.
		boolean foundCard = false;
		for (VerseCard verseCard : (ArrayList<VerseCard>) cards) {
			if (verseCard.equals(expandedCard)) {
				foundCard = true;
			}
			if (!verseCard.equals(expandedCard) && foundCard) {
				verseCard.getCardView().animate().setInterpolator(new DecelerateInterpolator()).translationY(scrollOffset + (float) expandedCardHeight + myOffset);
				myOffset = myOffset + offsetBackMultiplier;
			}
		}

		// Scrolling stays off while the card is open, so scrollOffset keeps matching the card's
		// position.
		scrollView.setScrollingEnabled(false);
		// The header's buttons would lie over the open card's title.
		drawerButton.setVisibility(View.INVISIBLE);
		checkpointButton.setVisibility(View.INVISIBLE);

	}


	public static boolean isCardExpanded() {
		return (expandedCard != null);
	}

	/**
	 * position must be a valid index into cards, or get throws IndexOutOfBoundsException.
	 */
	public static void expandCardAt(int position) {
		expandCard((VerseCard) cards.get(position));
	}

	public static void collapseCard() {

		if (expandedCard != null) {
			// From Jelly Bean on, withEndAction runs CollapseEndAction once the animation ends.
			// The older path removes the word list and clears expandedCard straight away.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				expandedCard.getCardView().animate().setInterpolator(new DecelerateInterpolator()).translationY(expandedCard.getRestingY()).withEndAction(new CollapseEndAction());
			} else {
				expandedCard.getCardView().animate().setInterpolator(new DecelerateInterpolator()).translationY(expandedCard.getRestingY());
				if (expandedCard.isAudioActive()) {
					expandedCard.removeWordList();
					expandedCard.setAudioActive(false);
				}
				expandedCard = null;
			}

			scrollView.setScrollingEnabled(true);
			drawerButton.setVisibility(View.VISIBLE);
			checkpointButton.setVisibility(View.VISIBLE);

			// Every card, the open one included, animates back to the resting Y that addCardView
			// recorded.
			for (VerseCard verseCard : (ArrayList<VerseCard>) cards) {
				verseCard.getCardView().animate().setInterpolator(new DecelerateInterpolator()).translationY(verseCard.getRestingY());
			}
		}
	}

	@Override
	public void resetCardsAnimation() {

		for (VerseCard verseCard : (ArrayList<VerseCard>) cards) {
			verseCard.getCardView().animate().setInterpolator(new DecelerateInterpolator()).translationY(verseCard.getRestingY());
		}

		// Undoes the overscroll stretch that applyScrollParallax puts on the logo.
		this.logoImageView.animate().setInterpolator(new DecelerateInterpolator()).scaleX(1.0f).scaleY(1.0f);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		Log.d("ContainerScrollViewFragment", "************************** LAUNCH **************************");
		View view = inflater.inflate(R.layout.fragment_container_scroll_view, parent, false);

		// All sizes come from the screen height. For 1920 px the header is 960, the spacing 240
		// and expandedCardHeight 1728.
		screenSize = BitmapLoader.getScreenSize(getActivity());
		headerHeight = (screenSize.getHeight() / 2);
		cardSpacing = screenSize.getHeight() / 8;

		expandedCardHeight = screenSize.getHeight() - (screenSize.getHeight() * .1);

		// Indexed by card position, which gives 18 entries. The chapters plus the favourites card
		// must fit in them, or get throws.
		ArrayList<Integer> backgrounds = new ArrayList<Integer>(Arrays.asList(R.drawable.card_background_patch_dark_blue, R.drawable.card_background_patch_orange, R.drawable.card_background_patch_pink, R.drawable.card_background_patch_green, R.drawable.card_background_patch_purple, R.drawable.card_background_patch_yellow, R.drawable.card_background_patch_blue, R.drawable.card_background_patch_light_pink, R.drawable.card_background_patch_leaf_green, R.drawable.card_background_patch_orange, R.drawable.card_background_patch_dark_blue, R.drawable.card_background_patch_pink, R.drawable.card_background_patch_green, R.drawable.card_background_patch_purple, R.drawable.card_background_patch_yellow, R.drawable.card_background_patch_blue, R.drawable.card_background_patch_light_pink, R.drawable.card_background_patch_leaf_green));
		cardContainer = (FrameLayout) view.findViewById(R.id.scroll_view_frame_layout);

		// Spacer view that gives the scroll view its content height
		View spacerView = new View(getActivity());
		// Added before any card, so the cards, which are inserted by position, draw over it.
		cardContainer.addView(spacerView, 0);

		// Content height is one spacing per card plus the header. For 10 chapters on 1920 px this
		// is 240 * 11 + 960 = 3600.
		spacerView.getLayoutParams().height = (cardSpacing * (Book.getInstance(null).getChapters().size() + 1)) + headerHeight;
		// The spacer starts just below the header.
		spacerView.setY(headerHeight);
		scrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
		scrollView.setScrollViewListener(this);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setVerticalScrollBarEnabled(false);

		logoImageView = (ImageView) view.findViewById(R.id.logoImageView);

		// Centres the logo vertically within the header. On 1920 px with a 200 px logo: 480 - 100
		// = 380.
		logoImageView.setY((headerHeight / 2) - ((logoImageView.getLayoutParams().height / 2)));

		drawerButton = (Button) view.findViewById(R.id.show_drawer_button);
		drawerButton.setOnClickListener(new ShowDrawerClickListener());

		checkpointButton = (Button) view.findViewById(R.id.checkpoint_button);
		checkpointButton.setOnClickListener(new CheckpointClickListener(getActivity()));

		new Handler().postDelayed(new InitialScrollRunnable(this), 1000);


		// The first card rests at the header's bottom and each later one sits cardSpacing lower:
		// 960, 1200, 1440 on a 1920 px screen.
		int verticalOffset = headerHeight;

		final Book book = Book.getInstance(null);

		cards = new ArrayList<VerseCard>();
		// A new view starts with no open card, even if the static field held one from an earlier
		// view.
		expandedCard = null;

		int position = 0;

		for (Chapter chapter : (ArrayList<Chapter>) book.getChapters()) {

			addCardView(chapter, position, backgrounds.get(position), verticalOffset);
			position++;
			verticalOffset = verticalOffset + cardSpacing;

		}

		// The favourites card always comes last, at position equal to the chapter count.
		addCardView(FavouriteStore.getInstance(getActivity()), position, backgrounds.get(position), verticalOffset);

		return view;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int left, int top, int oldLeft, int oldTop) {
		// Keeps the static scroll offset in step with the scroll view for expandCard.
		ContainerScrollViewFragment.scrollOffset = top;
	}

	// Add single card to scroll view
	void addCardView(FavouriteCollection collection, int position, Integer background, int verticalOffset) {

        // The size passed in is screen height minus expandedCardHeight, which is 10% of the height.
        VerseCard myCard = new VerseCard(getActivity(), position, (int) (screenSize.getHeight() - expandedCardHeight), cardSpacing, collection);
        myCard.setBackground(background);
        myCard.setSampleText(collection.getTitle());
        myCard.setCardHeight(screenSize.getHeight());

        // The collapse, reset and parallax code read the resting Y back to restore positions.
        myCard.setRestingY(verticalOffset);
        // Inserted at index position, ahead of the spacer, so earlier cards stay below later ones
        // in drawing order.
        cardContainer.addView(myCard.getCardView(), position);
        myCard.getCardView().setY(verticalOffset);

        myCard.getCardView().setOnTouchListener(new CardTouchListener(this));

        cards.add(myCard);

	}


	@Override
	public void applyScrollParallax(int offset) {
		int position = 0;

		// Walk from the last card up; cards higher in the list move further
		for (int i = cards.size() - 1; i >= 0; i--) {
			VerseCard card = (VerseCard) cards.get(i);
			// With offset 100, the card third from the end (position 2) moves up 100 * 2 / 20 = 10
			// px from its resting Y.
			card.getCardView().setTranslationY(card.getRestingY() - (offset * position / 20));
			position++;
		}


		// Scale logo based on overscroll
		if (offset < 0) {
			float scale = 1.0f + (offset * -1) / 400.0f;
			this.logoImageView.setScaleX(scale);
			this.logoImageView.setScaleY(scale);
		}


	}
}
