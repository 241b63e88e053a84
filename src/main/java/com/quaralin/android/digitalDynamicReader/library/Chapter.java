/*
 * A chapter's number, title and verses, kept in the order they are added.
 */
package com.quaralin.android.digitalDynamicReader.library;

import java.util.ArrayList;

/**
 * One chapter of the book with its verses in reading order.
 */
public class Chapter implements FavouriteCollection {
    private int number;
    private String title;
    private ArrayList verses = new ArrayList();

    public Chapter(int number, String title) {
        this.number = number;
        this.title = title;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ArrayList getFavourites() {
        // Returns the field itself, not a copy, so DataFileLoader adds each verse through this
        // getter and Book.verseFromJson searches the same list.
        return verses;
    }
}
