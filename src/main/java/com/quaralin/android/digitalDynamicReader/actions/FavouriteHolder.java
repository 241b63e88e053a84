package com.quaralin.android.digitalDynamicReader.actions;

import android.content.Context;
import android.view.View;

import com.quaralin.android.digitalDynamicReader.library.FavouriteStore;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;

/**
 * The favourite button of a verse row. FavouriteToggle reads the context and verse from here.
 */
public class FavouriteHolder implements View.OnClickListener {
    final Context context;
    final FavouriteVerse verse;

    public FavouriteHolder(Context context, FavouriteVerse verse) {
        this.context = context;
        this.verse = verse;
    }

    @Override
    public void onClick(View button) {
        // The button shows the state the toggle is about to make: on for a verse not yet a
        // favourite, off for one that is.
        String name = FavouriteStore.getInstance(this.context).isFavourite(this.verse) ? "button_favourite_off" : "button_favourite_on";
        // The drawable is looked up by name, so both button names must exist as drawable
        // resources.
        button.setBackground(this.context.getResources().getDrawable(BitmapLoader.getResourceId(this.context, name, "drawable")));
        // The toggle runs after the background is set, so the favourite state above is read before
        // the toggle changes it.
        new FavouriteToggle(this, button).run();
    }
}
