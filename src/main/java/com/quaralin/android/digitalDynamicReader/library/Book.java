package com.quaralin.android.digitalDynamicReader.library;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single book. DataFileLoader hands it the chapters; every other caller passes null and gets
 * the book as it is.
 */
public class Book {
    private static Book instance = null;
    private ArrayList chapters = new ArrayList();

    public static Book getInstance(ArrayList chapters) {
        if (instance == null) {
            instance = new Book();
        }
        if (chapters != null) {
            // The list is held as given, not copied, so later changes to it show in the book.
            instance.chapters = chapters;
        }

        return instance;
    }

    public ArrayList getChapters() {
        return chapters;
    }

    /**
     * Finds the book's own verse named by a saved favourite, so the favourites hold the same
     * objects the cards show. Returns null when the book has no such verse.
     */
    public FavouriteVerse verseFromJson(JSONObject json) throws JSONException {
        // getInt throws JSONException when chapter or verse is missing or not a number.
        int chapterNumber = json.getInt("chapter");
        int verseNumber = json.getInt("verse");
        // Searches in order; the first matching verse of the first matching chapter wins.
        for (Chapter chapter : (ArrayList<Chapter>) chapters) {
            if (chapter.getNumber() == chapterNumber) {
                for (FavouriteVerse verse : (ArrayList<FavouriteVerse>) chapter.getFavourites()) {
                    if (verse.getVerseNumber() == verseNumber) {
                        return verse;
                    }
                }
            }
        }

        return null;
    }
}
