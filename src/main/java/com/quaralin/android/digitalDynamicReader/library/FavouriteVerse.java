package com.quaralin.android.digitalDynamicReader.library;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.WordView;
import com.quaralin.android.digitalDynamicReader.shaping.ArabicNormalizer;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One verse: its Arabic text, translations, reference and sound, and the glyph names that
 * ArabicNormalizer and shape give its text.
 */
public class FavouriteVerse {
    /**
     * DataFileLoader passes the application context, so a verse keeps no activity alive.
     */
    private Context context;
    private Chapter chapter;
    private Integer number;
    private String arabicText;
    private String englishTranslation;
    private String urduTranslation;
    private String translation;
    private String reference;
    private String audio;
    private ArrayList letters;
    private ArrayList glyphs;
    private ArrayList<ArrayList<String>> words;
    private ArrayList<WordView> wordViews;

    public FavouriteVerse(Context context, Chapter chapter, Integer number, String arabicText, String englishTranslation,
            String urduTranslation, String translation, String reference, String audio) {
        this.context = context;
        this.chapter = chapter;
        this.number = number;
        this.arabicText = arabicText;
        this.englishTranslation = englishTranslation;
        this.urduTranslation = urduTranslation;
        this.translation = translation;
        this.reference = reference;
        this.audio = audio;
    }

    public Integer getVerseNumber() {
        return number;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public String getArabicText() {
        return arabicText;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public String getUrduTranslation() {
        return urduTranslation;
    }

    public String getTranslation() {
        return translation;
    }

    public String getReference() {
        return reference;
    }

    public String getAudio() {
        return audio;
    }

    public ArrayList getLetters() {
        return letters;
    }

    public void setLetters(ArrayList letters) {
        this.letters = letters;
    }

    public void setGlyphs(ArrayList glyphs) {
        this.glyphs = glyphs;
        // Words are split from the glyphs, so new glyphs drop the old split and getWords rebuilds
        // it.
        this.words = null;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Only the chapter and verse numbers are saved; Book.verseFromJson finds the verse again
        // by them.
        json.put("chapter", chapter.getNumber());
        json.put("verse", number);
        return json;
    }

    /**
     * One verse is one favourite: verses are equal when their chapter and verse numbers are, so a
     * verse read again from the data file matches the one the favourites already hold.
     */
    @Override
    public boolean equals(Object other) {
        // number is an Integer, so equals compares values; == would compare the boxed objects.
        return other instanceof FavouriteVerse && ((FavouriteVerse) other).chapter.getNumber() == chapter.getNumber()
                && ((FavouriteVerse) other).number.equals(number);
    }

    @Override
    public int hashCode() {
        // Built from the same two numbers equals uses, so equal verses share a hash. E.g. chapter
        // 2, verse 255 gives 2255.
        return chapter.getNumber() * 1000 + number;
    }

    public void setWordViews(ArrayList<WordView> wordViews) {
        this.wordViews = wordViews;
    }

    /**
     * Clears the highlight of the word views the verse last played on.
     */
    public void reset() {
        if (wordViews != null) {
            for (WordView wordView : wordViews) {
                // A null filter removes the highlight.
                wordView.setColorFilter(null);
            }
        }
    }

    /**
     * The number of words audio highlights: every word but those of punctuation alone.
     */
    public int getWordCount() {
        int count = 0;
        for (ArrayList<String> word : getWords()) {
            // getWords never yields an empty word, so get(0) is always present; a word starting
            // with punc_ is punctuation.
            if (!word.get(0).startsWith("punc_")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Wraps the words into lines no wider than maxWidth, measured by their glyph images. A word
     * wider than maxWidth gets a line of its own.
     */
    public ArrayList getLines(int maxWidth) {
        ArrayList lines = new ArrayList();
        ArrayList line = new ArrayList();
        int lineWidth = 0;
        for (ArrayList<String> word : getWords()) {
            int wordWidth = 0;
            for (String glyph : word) {
                // Diacritic glyphs add no width to the word.
                if (!glyph.startsWith("dia_")) {
                    wordWidth += BitmapLoader.getBitmapSize(glyph, context, AppSettings.arabicFontSizeMultiplier).getWidth();
                }
            }
            int spaceWidth = line.isEmpty() ? 0 : BitmapLoader.getBitmapSize("space", context, AppSettings.arabicFontSizeMultiplier).getWidth();
            if (!line.isEmpty() && lineWidth + spaceWidth + wordWidth > maxWidth) {
                lines.add(line);
                line = new ArrayList();
                lineWidth = 0;
                // The word now opens the new line, so no space is counted before it.
                spaceWidth = 0;
            }
            line.add(word);
            lineWidth += spaceWidth + wordWidth;
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }

        return lines;
    }

    // the glyph names split into words at each space, once per shaping; the verse is shaped on first use
    private ArrayList<ArrayList<String>> getWords() {
        // Shaping ends in setGlyphs, which clears words, so the split below always follows a fresh
        // shaping.
        if (glyphs == null) {
            ArabicNormalizer.normalize(this, context);
            ArabicNormalizer.shape(this, context);
        }
        if (words != null) {
            return words;
        }
        words = new ArrayList<ArrayList<String>>();
        ArrayList<String> word = new ArrayList<String>();
        for (Object glyph : glyphs) {
            // Repeated spaces, and spaces at either end, make no empty word.
            if (glyph.equals("space")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
                word = new ArrayList<String>();
            } else {
                word.add((String) glyph);
            }
        }
        if (!word.isEmpty()) {
            words.add(word);
        }

        return words;
    }
}
