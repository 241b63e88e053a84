package com.quaralin.android.digitalDynamicReader.library;

import java.util.ArrayList;

/**
 * A titled list of verses that a card shows: a chapter, or the favourites.
 */
public interface FavouriteCollection {
    /**
     * For a chapter, these are its verses in reading order.
     */
    ArrayList getFavourites();

    String getTitle();
}
