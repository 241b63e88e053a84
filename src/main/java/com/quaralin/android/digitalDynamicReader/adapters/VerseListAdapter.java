/*
 * List adapter that turns FavouriteVerse items into rows of shaped Arabic lines with an optional
 * translation beneath. A row view is inflated once and styled from AppSettings.translationType at
 * that moment, with its Arabic layout and translation view cached in a holder tag. Every bind
 * clears the Arabic layout and rebuilds it. It adds a freshly inflated top bar with the verse
 * number and play, favourite and share buttons, then one VerseView per line from getLines rendered
 * by TextShaper, then a reference frame when the verse has one.
 */
package com.quaralin.android.digitalDynamicReader.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.VerseView;
import com.quaralin.android.digitalDynamicReader.actions.ViewUpgradeListener;
import com.quaralin.android.digitalDynamicReader.actions.FavouriteHolder;
import com.quaralin.android.digitalDynamicReader.actions.ShareSource;
import com.quaralin.android.digitalDynamicReader.exceptions.MisplacedHarakahException;
import com.quaralin.android.digitalDynamicReader.dialogs.PlaybackState;
import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.digitalDynamicReader.shaping.TextShaper;
import com.quaralin.android.manzilPlus.R;

import java.util.ArrayList;
import java.util.List;

public class VerseListAdapter extends ArrayAdapter {
    private Context context;

    public VerseListAdapter(Context context, int resource, List objects) {
	super(context, resource, objects);
	this.context = context;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {

	// Fetched from the context on each call; it also inflates the per-bind top bar and reference
	// frame below.
	LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	VerseHolder holder;

	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.list_item_verse_with_images,
		    null);

	    holder = new VerseHolder(this);
	    holder.arabicLayout = (LinearLayout) convertView
		    .findViewById(R.id.list_item_arabic_text_linear_layout);

	    NinePatchDrawable bottomHalfForArabicLayout = null;

	    // CAUTION: check for `None` translation
	    if (AppSettings.translationType.equals("None")) {
		bottomHalfForArabicLayout = (NinePatchDrawable) context
			.getResources().getDrawable(
				R.drawable.cell_white_background_highres);

	    } else {
		bottomHalfForArabicLayout = (NinePatchDrawable) context
			.getResources()
			.getDrawable(
				R.drawable.cell_white_background_bottom_edge_highres);
	    }

	    int currentApiVersion = android.os.Build.VERSION.SDK_INT;
	    // setBackground exists only from API 16, so older devices use the deprecated
	    // setBackgroundDrawable; the same split recurs for the buttons below.
	    if (currentApiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
		holder.arabicLayout.setBackgroundDrawable(bottomHalfForArabicLayout);

	    } else {

		holder.arabicLayout.setBackground(bottomHalfForArabicLayout);
	    }

	    holder.translationView = (TextView) convertView
		    .findViewById(R.id.list_item_translation_text_view);

	    if (!AppSettings.translationType.equals("None")) {
		NinePatchDrawable grayBackground = (NinePatchDrawable) context
			.getResources().getDrawable(
				R.drawable.cell_grey_background_highres);

		if (currentApiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
		    holder.translationView.setBackgroundDrawable(grayBackground);

		} else {

		    holder.translationView.setBackground(grayBackground);
		}

		// Set after the nine-patch background, because setting a background applies the drawable's
		// own padding; this then overrides it with 10 pixels on each side.
		holder.translationView.setPadding(10, 10, 10, 10);

		// English uses the English size, and every other type that is not None uses the Urdu size.
		// The size is fixed at inflation, so a recycled row keeps the size it was created with.
		if (AppSettings.translationType.equals("English")) {
		    holder.translationView
			    .setTextSize(AppSettings.englishFontSize);
		} else {
		    holder.translationView.setTextSize(AppSettings.urduFontSize);
		}
	    } else {
		// The holder keeps the detached view, but its text is set below only for English or Urdu,
		// so with None it is never touched.
		ViewGroup vg = ((ViewGroup) holder.translationView.getParent());

		vg.removeView(holder.translationView);

	    }

	    convertView.setTag(holder);

	} else {
	    holder = (VerseHolder) convertView.getTag();
	}

	ArrayList seenVerses = new ArrayList();

	if (!seenVerses.contains(position)) {

	    // Items must be FavouriteVerse objects, since every bind casts them.
	    FavouriteVerse favouriteVerse = (FavouriteVerse) getItem(position);

	    int maxWidth = BitmapLoader.getInstance(context)
		    .getScreenWidth();

	    // clear views left from a previous bind of this row
	    if (holder.arabicLayout.getChildCount() > 0) {
		holder.arabicLayout.removeAllViews();
	    }

	    // add top_view_verse_list_item_relative_layout
	    RelativeLayout topViewItemRelativeLayout = (RelativeLayout) inflater
		    .inflate(R.layout.top_view_verse_list_item_relative_layout,
			    null);

	    TextView indexTextView = (TextView) topViewItemRelativeLayout
		    .findViewById(R.id.top_view_IndexTextView);
	    indexTextView.setText(favouriteVerse.getVerseNumber().toString());

	    holder.arabicLayout.addView(topViewItemRelativeLayout);

	    Button topViewButton = (Button) topViewItemRelativeLayout
		    .findViewById(R.id.top_view_play_stop_button);

	    // Listeners are built with this bind's verse, so recycled rows act on the current item.
	    topViewButton.setOnClickListener(new ViewUpgradeListener(context,
		    favouriteVerse));

	    if (PlaybackState.isPlaying(favouriteVerse)) {

		int newResource = BitmapLoader.getResourceId(context,
			"button_stop", "drawable");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    topViewButton.setBackground(context.getResources().getDrawable(
			    newResource));
		} else {
		    topViewButton.setBackgroundDrawable(context.getResources()
			    .getDrawable(newResource));
		}
	    }

	    Button favButton = (Button) topViewItemRelativeLayout
		    .findViewById(R.id.top_view_favourites_button);

	    favButton.setOnClickListener(new FavouriteHolder(context,
		    favouriteVerse));

	    if (FavouriteStore.getInstance(context).isFavourite(favouriteVerse)) {

		int newResource = BitmapLoader.getResourceId(context,
			"button_favourite_on", "drawable");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    favButton.setBackground(context.getResources().getDrawable(
			    newResource));
		} else {
		    favButton.setBackgroundDrawable(context.getResources()
			    .getDrawable(newResource));
		}
	    }

	    Button shareButton = (Button) topViewItemRelativeLayout
		    .findViewById(R.id.top_view_share_button);

	    shareButton.setOnClickListener(new ShareSource(context,
		    favouriteVerse, convertView));

	    // Wraps the verse to the screen width less 40, so a 720-pixel screen gives 680. Each
	    // element is itself a list holding one line.
	    ArrayList verseLinesFinalList = favouriteVerse
		    .getLines(maxWidth - 40);

	    ArrayList glyphsThatFailedToRender = new ArrayList();

	    for (Object verseLine : verseLinesFinalList) {

		ArrayList oneVerseLine = (ArrayList) verseLine;
		// Each line gets its own view spanning the row width, with its height wrapping its
		// content. Clipping is turned off so its children may draw outside its bounds.
		VerseView verseView = new VerseView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

		verseView.setClipChildren(false);

		// Added to the layout before rendering, so it stays there even if rendering throws.
		holder.arabicLayout.addView(verseView, lp);

		try {
		    // The list returned by each render call is appended to glyphsThatFailedToRender across
		    // all lines of the verse.
		    ArrayList wrongGlyphs = TextShaper.render(verseView,
			    oneVerseLine, context, null);
		    glyphsThatFailedToRender.addAll(wrongGlyphs);
		} catch (MisplacedHarakahException e) {
		    Log.e("VerseListAdapter",
			    "Misplaced harakah in Chapter: "
				    + favouriteVerse.getChapter().getNumber()
				    + " Ayaah: "
				    + favouriteVerse.getVerseNumber());
		    e.printStackTrace();
		}

	    }

	    // Only English and Urdu set the translation; any other value leaves the view's text as it
	    // was.
	    if (AppSettings.translationType.equals("English")) {

		holder.translationView.setText(favouriteVerse.getEnglishTranslation());

	    } else if (AppSettings.translationType.equals("Urdu")) {
		holder.translationView
			.setText(favouriteVerse.getUrduTranslation());
	    }

	    // A reference frame is appended after the lines only when the reference is non-null and
	    // non-empty.
	    if (favouriteVerse.getReference() != null
		    && !favouriteVerse.getReference().equals("")) {

		FrameLayout originalReferenceLayout = (FrameLayout) inflater
			.inflate(R.layout.reference_text_veiw_frame_layout, null);

		TextView referenceTextView = (TextView) originalReferenceLayout
			.findViewById(R.id.reference_textView);

		referenceTextView.setText(favouriteVerse.getReference());

		if (AppSettings.translationType.equals("None")) {

		    // With no translation below, the reference text's margins are zeroed.
		    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) referenceTextView
			    .getLayoutParams();
		    params.setMargins(0, 0, 0, 0);
		}

		holder.arabicLayout.addView(originalReferenceLayout);
	    }

	    // A new listener on each bind carries this row's current position.
	    convertView.setOnClickListener(new VerseClickListener(this, position));

	    seenVerses.add(position);
	}

	return convertView;
    }

}
