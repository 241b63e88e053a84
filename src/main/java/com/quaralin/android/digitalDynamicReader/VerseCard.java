/*
 * Displays one chapter or favourites collection as a full-screen card: a title text above a
 * ListView of verses, built by buildWordList. While audio plays, the card is the audio player's
 * listener. Verse start and stop switch the row's play/stop button and collect its word views, and
 * highlightWord colours the current word red and scrolls when the line nears the list's bottom
 * edge. Scrolling a chapter card records its position in the two static last-read indices, which
 * the activity restores and saves.
 */
package com.quaralin.android.digitalDynamicReader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.adapters.VerseListAdapter;
import com.quaralin.android.digitalDynamicReader.actions.CardListener;
import com.quaralin.android.digitalDynamicReader.audio.AudioPlayer;
import com.quaralin.android.digitalDynamicReader.dialogs.FullVersionGate;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.digitalDynamicReader.library.FavouriteCollection;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.manzilPlus.R;

import java.util.ArrayList;

public class VerseCard implements AbsListView.OnScrollListener, CardListener {

	private Integer backgroundResId;
	private int cardIndex;
	/**
	 * Shared with the activity, which seeds these indices in onCreate and persists them in
	 * onPause.
	 */
	public static int lastReadCardIndex = 0;
	public static int lastReadListItemIndex = 0;
	private boolean audioActive = false;
	private FavouriteCollection verseList;
	private Context context;
	private TextView sampleText;
	/**
	 * The card's root view, sized to the full screen height. It holds the title text and, after
	 * buildWordList, the verse list.
	 */
	public FrameLayout cardContainer;
	/**
	 * The highlightable word views of the verse being played, in layout order. highlightWord
	 * indexes this list by word number.
	 */
	private ArrayList highlightedWordViews;
	private ListView wordListView;
	private float restingY;

	/**
	 * Space above the list, where the title sits. The list starts at this Y.
	 */
	int topOffset = 0;
	/**
	 * Space below the list, subtracted from its height.
	 */
	int bottomOffset = 0;

	public VerseCard(Context context, int index, int bottomOffset, int topOffset, FavouriteCollection verseList) {
		this.context = context;
		cardIndex = index;
		this.bottomOffset = bottomOffset;
		this.topOffset = topOffset;

		this.verseList = verseList;

		LayoutInflater inflater= (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cardContainer = (FrameLayout)inflater.inflate(R.layout.card_list_view_container, null, false);

		int screenHeight = BitmapLoader.getInstance(this.context).getScreenHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,screenHeight); 
		cardContainer.setLayoutParams(params);

		sampleText = new TextView(this.context);
		cardContainer.addView(sampleText);

		sampleText.setText("This is a sample text");
		sampleText.setTextColor(this.context.getResources().getColor(R.color.white));
		sampleText.setTextSize(25);
		sampleText.setPadding(10, 0, 0, 0);
	}

	/**
	 * Position of the verse in this card's list, or -1 when it is absent.
	 */
	public int indexOfVerse(FavouriteVerse verse){
		return verseList.getFavourites().indexOf(verse);
	}

	public void setRestingY(float y){
		restingY = y;
	}

	public void setBottomOffset(int bottom){
		bottomOffset = bottom;
	}

	@Override
	public void highlightWord(FavouriteVerse verse, int wordIndex){
		if(verse == null)
			Log.d("Card", ">>>>>>>>>>>>>>>>>>>>>>> verse was nil");

		if(highlightedWordViews == null)
			highlightedWordViews = getWordViews(indexOfVerse(verse));

		if(highlightedWordViews != null){
			View wordViewToHighlight = null;
			if(wordIndex < highlightedWordViews.size())
				wordViewToHighlight = (View) highlightedWordViews.get(wordIndex);

			if(wordViewToHighlight == null)
				Log.d("Card", ">>>>>>>>>>>>>>>>>>>>>>> wordViewToHighlight was nil");
			else{
				ViewGroup parentLinearLayout = (ViewGroup) getCardViewAt(indexOfVerse(verse));
				if(parentLinearLayout != null){
					Rect containerRect = new Rect();
					View wordLayoutContainer = (View) parentLinearLayout.getParent();
					wordLayoutContainer.getHitRect(containerRect);

					Rect lineRect = new Rect();
					View wordLayout = (View) wordViewToHighlight.getParent();
					wordLayout.getHitRect(lineRect);

					Rect listRect = new Rect();
					this.wordListView.getHitRect(listRect);

					Rect rowRect = new Rect();
					parentLinearLayout.getHitRect(rowRect);

					// Computes the list top plus the row top plus the line bottom plus one more
					// line height. If that passes the list's bottom by less than one line, the
					// list scrolls by one line. For example, 100+300+250+50=700 against a bottom
					// of 680 exceeds it by 20, which is under 50, so the list scrolls 50 px over
					// 500 ms.
					if(listRect.top + rowRect.top + lineRect.bottom + lineRect.height() > listRect.bottom && Math.abs((listRect.top + rowRect.top + lineRect.bottom + lineRect.height()) - listRect.bottom) < lineRect.height() ){
						Log.d("Card", ">>>>>>>>>>>>>> HIGHLIGHTED WORD IS OUT OF WINDOW <<<<<<<<<<<<<");
						getWordList().smoothScrollBy(lineRect.height(), 500);
					}
				}

				((ImageView)wordViewToHighlight).setColorFilter(Color.RED);
				// Clears the previous word, so that as words advance one by one only the current
				// word stays red.
				if(wordIndex > 0){
					WordView previousWordForSelection = (WordView) highlightedWordViews.get(wordIndex-1);
					previousWordForSelection.setColorFilter(Color.TRANSPARENT);
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground(Integer backgroundId){
		backgroundResId = backgroundId;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.getCardView().setBackground(context.getResources().getDrawable(backgroundId));
		} else {
			this.getCardView().setBackgroundDrawable(context.getResources().getDrawable(backgroundId));
		}
	}

	public void setSampleText(String text){
		sampleText.setText(text);
		sampleText.measure(0, 0);
		// measure(0, 0) gives the text's unconstrained size. The text is then placed a quarter of
		// its height above the middle of the top area: with topOffset 200 and height 40, y = 100 −
		// 30 = 70.
		sampleText.setY((topOffset/2) - ((3*sampleText.getMeasuredHeight())/4));
	}

	public void setAudioActive(boolean flag){
		// When active, the card becomes the player's listener and receives verse and word
		// callbacks. When inactive, the listener is removed and playback stops.
		audioActive = flag;
		if(flag){
			AudioPlayer.getInstance(context).setListener(this);
		}else{
			AudioPlayer.getInstance(context).setListener(null);
			AudioPlayer.getInstance(context).stop();
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The favourites card is no chapter, so reading it leaves the last chapter position as it was.
		if(verseList instanceof Chapter){
			lastReadCardIndex = this.cardIndex;
			lastReadListItemIndex = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	public boolean scrollToTop(){
		// Returns true only when a scroll was started, and false when the first row is already at
		// the top.
		if(wordListView.getFirstVisiblePosition() != 0){
			scrollToPosition(0);
			return true;
		}else
			return false;
	}

	public void highlightVisibleWords(){
		int from = wordListView.getFirstVisiblePosition();
		int to = wordListView.getLastVisiblePosition();

		// Both bounds are inclusive and come from the list's visible positions. Each visible
		// verse's reset is called.
		for(int i = from; i <= to ; i++)
			((FavouriteVerse) verseList.getFavourites().get(i)).reset();
	}

	/**
	 * If the row is on screen, the list scrolls by the row's top offset over 1000 ms, which brings
	 * the row to the list's top. Otherwise the work is posted to ScrollRunnable on the list's
	 * queue, so it runs after pending layout.
	 */
	public void scrollToPosition(int position){
		ViewGroup v = (ViewGroup) getCardViewAt(position);
		if(v != null){
			Rect rect = new Rect();
			v.getHitRect(rect);
			getWordList().smoothScrollBy(rect.top, 1000);
		}else{
			getWordList().post(new ScrollRunnable(this, position));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onVerseStarted(FavouriteVerse verse) {
		// Scrolls to the verse first, then gathers its word views from the row now on screen, then
		// shows the stop image on that row's button.
		scrollToPosition(indexOfVerse(verse));
		
		highlightedWordViews = getWordViews(indexOfVerse(verse));
		View cardView = getCardViewAt(indexOfVerse(verse));
		if(cardView != null){
			Button button = (Button) cardView.findViewById(R.id.top_view_play_stop_button);
			final int resourceId = BitmapLoader.getResourceId(context, "button_stop", "drawable");
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				button.setBackground(context.getResources().getDrawable(resourceId));
			} else {
				button.setBackgroundDrawable(context.getResources().getDrawable(resourceId));
			}
		}
	}

	public View getCardViewAt(int position) {
		// this is for getting a reference to the view associated with the given position
		int pos = position - (this.wordListView.getFirstVisiblePosition() - this.wordListView.getHeaderViewsCount());
		if (pos < 0 || pos >= this.wordListView.getChildCount()) {
			Log.w("Card", "Unable to get view for desired position, because it's not being displayed on screen.");
			return null;
		}
		else
			return this.wordListView.getChildAt(pos);
	}

	/**
	 * Detaches the list and drops the reference, so buildWordList can be called again without
	 * adding a second list.
	 */
	public void removeWordList(){
		if(wordListView != null){
			ViewGroup parent = (ViewGroup) wordListView.getParent();
			parent.removeView(wordListView);
			wordListView = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onVerseStopped(FavouriteVerse verse) {
		// Hands the collected word views to the verse before the button turns back to play.
		if(highlightedWordViews != null){
			verse.setWordViews((ArrayList<WordView>)highlightedWordViews);
		}

		View cardView = getCardViewAt(indexOfVerse(verse));
		if(cardView != null){
			Button button = (Button) cardView.findViewById(R.id.top_view_play_stop_button);
			final int resourceId = BitmapLoader.getResourceId(context, "button_play", "drawable");
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				button.setBackground(context.getResources().getDrawable(resourceId));
			} else {
				button.setBackgroundDrawable(context.getResources().getDrawable(resourceId));
			}
		}
	}

	/**
	 * Walks the row's Arabic text layout. WordView children of each WordContainer are kept in
	 * order when they are highlightable. The result is null when the row is not on screen, which
	 * is distinct from an empty list.
	 */
	public ArrayList getWordViews(int position){
		ArrayList output = new ArrayList();

		ViewGroup cardView = (ViewGroup) getCardViewAt(position);
		if(cardView != null){
			ViewGroup container = (ViewGroup) cardView.findViewById(R.id.list_item_arabic_text_linear_layout);
			for (int i = 0; i < container.getChildCount(); i++) {
				ViewGroup wordLayoutContainer = (ViewGroup) container.getChildAt(i);
				if(wordLayoutContainer instanceof WordContainer){
					for (int j = 0; j < wordLayoutContainer.getChildCount(); j++) {
						View wordView = wordLayoutContainer.getChildAt(j);
						if(wordView instanceof WordView){
							if(((WordView)wordView).isHighlightable()){
								output.add((WordView)wordView);
							}
						}
					}
				}
			}
		}else
			output = null;

		return output;
	}

	public void buildWordList(){
		// Rebuilding starts by removing any earlier list.
		removeWordList();

		wordListView = new ListView(context);

		// The list fills the screen minus both offsets and 20 px. For example, 1920 − 300 − 200 −
		// 20 gives 1400.
		int height = BitmapLoader.getInstance(context).getScreenHeight() - topOffset - bottomOffset - 20;
		
		wordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height); 
		wordListView.setLayoutParams(params);
		cardContainer.addView(wordListView);

		wordListView.setY(topOffset);
		wordListView.setAdapter(new VerseListAdapter(context, 0, verseList.getFavourites()));

		ColorDrawable transparentColor = new ColorDrawable(context.getResources().getColor(R.color.transparent));
		wordListView.setDivider(transparentColor);
		wordListView.setDividerHeight(20);

		// Registers this card so that scrolling updates the last-read indices.
		wordListView.setOnScrollListener(this);
	}

	@Override
	public boolean canPlayVerse(FavouriteVerse verse) {
		// The favourites card never plays, which is detected by its title. For other cards, verses
		// numbered above 4 need the full version, and the upgrade prompt is shown when they are
		// refused.
		if(verse == null || verseList.getTitle().equals(context.getString(R.string.favourites)))
			return false;
		else if(verse.getVerseNumber() > 4  && FullVersionGate.getInstance(context).isFullVersionLocked()){
			String message = context.getString(R.string.complete_audio_in_full_version_only) + "\n" + context.getString(R.string.view_options);
			FullVersionGate.getInstance(context).showUpgradePrompt(message);
			return false;
		}
		
		return true;
	}

	public ListView getWordList() {
		return wordListView;
	}

	public void setCardHeight(int height) {
		// Changes the existing layout params in place instead of setting new ones.
		cardContainer.getLayoutParams().height = height;
	}

	@Override
	public boolean canPlayAudio(FavouriteVerse verse) {
		// Same verse-number gate as canPlayVerse, but without the favourites or null check, so the
		// verse must not be null.
		if(verse.getVerseNumber() > 4 && FullVersionGate.getInstance(context).isFullVersionLocked()){
			String message = context.getString(R.string.audio_for_this_verse_in_full_version_only) + "\n" + context.getString(R.string.view_options);
			FullVersionGate.getInstance(context).showUpgradePrompt(message);
			return false;
		}else
			return true;
	}

	
	public boolean isAudioActive() {
		return audioActive;
	}

	public float getRestingY() {
		return restingY;
	}

	public View getCardView() {
		return cardContainer;
	}

}
