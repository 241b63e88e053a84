package com.quaralin.android.digitalDynamicReader.shaping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quaralin.android.digitalDynamicReader.AppSettings;
import com.quaralin.android.digitalDynamicReader.VerseView;
import com.quaralin.android.digitalDynamicReader.WordView;
import com.quaralin.android.digitalDynamicReader.exceptions.MisplacedHarakahException;

import java.util.ArrayList;

/**
 * Draws one line of shaped words into a VerseView: one WordView per word, its glyph images joined
 * right to left, each diacritic over (or, for the kasra family, under) the letter before it.
 */
public class TextShaper {

    /**
     * Returns the glyph names that have no image; those glyphs are left out of their word. The
     * paint is handed to every glyph drawn and may be null.
     */
    public static ArrayList render(VerseView verseView, ArrayList line, Context context, Paint paint) throws MisplacedHarakahException {
        // Holds one entry for every glyph occurrence that has no image, so a name can appear more
        // than once.
        ArrayList missing = new ArrayList();
        double scale = AppSettings.arabicFontSizeMultiplier;
        for (Object wordObject : line) {
            ArrayList<String> word = (ArrayList<String>) wordObject;
            int width = 0;
            int letterHeight = 0;
            int diacriticHeight = 0;
            boolean hasLetter = false;
            ArrayList<BitmapSize> sizes = new ArrayList<BitmapSize>();
            for (String glyph : word) {
                // Throwing here leaves the words earlier in the line already added to the view.
                if (glyph.startsWith("dia_") && !hasLetter) {
                    throw new MisplacedHarakahException("Diacritic " + glyph + " has no letter before it");
                }
                hasLetter = hasLetter || !glyph.startsWith("dia_");
                BitmapSize size = BitmapLoader.getBitmapSize(glyph, context, scale);
                sizes.add(size);
                if (glyph.startsWith("dia_")) {
                    diacriticHeight = Math.max(diacriticHeight, size.getHeight());
                } else {
                    // Only letters add width, so a diacritic never widens its word.
                    width += Math.max(size.getWidth(), 0);
                    letterHeight = Math.max(letterHeight, size.getHeight());
                }
            }

            // The height holds one diacritic band above the letters and one below them. With
            // letters 40 px high and diacritics 10 px, the bitmap is 60 px: 0 to 10 for marks over
            // letters, 10 to 50 for letters, 50 to 60 for the kasra family. The floor of 1 is
            // there because createBitmap rejects a zero size.
            Bitmap wordBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(letterHeight + 2 * diacriticHeight, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(wordBitmap);
            // Drawing starts at the right edge and moves left, one letter width at a time.
            int x = width;
            int letterLeft = x;
            int letterWidth = 0;
            for (int i = 0; i < word.size(); i++) {
                String glyph = word.get(i);
                int resId = BitmapLoader.getResourceId(context, glyph, "drawable");
                if (resId == 0) {
                    missing.add(glyph);
                    // The glyph's width was already counted in the first pass and x does not move
                    // here, so the unused space ends up at the word's left edge.
                    continue;
                }
                BitmapSize size = sizes.get(i);
                Bitmap bitmap = BitmapLoader.decodeBitmap(context, context.getResources(), resId, size.getWidth(), size.getHeight());
                Rect target;
                if (glyph.startsWith("dia_")) {
                    // The mark is centred on the most recent letter. A mark wider than that letter
                    // gets a negative offset and reaches past the letter's left edge.
                    int left = letterLeft + (letterWidth - size.getWidth()) / 2;
                    int top = glyph.startsWith("dia_kasra") ? diacriticHeight + letterHeight : 0;
                    target = new Rect(left, top, left + size.getWidth(), top + size.getHeight());
                } else {
                    x -= size.getWidth();
                    letterLeft = x;
                    letterWidth = size.getWidth();
                    // Every letter's bottom sits on the lower edge of the letter band, so letters
                    // of different heights share one baseline.
                    int top = diacriticHeight + letterHeight - size.getHeight();
                    target = new Rect(x, top, x + size.getWidth(), top + size.getHeight());
                }
                canvas.drawBitmap(bitmap, null, target, paint);
            }

            // a word of punctuation alone is not read aloud, so audio does not highlight it
            WordView wordView = new WordView(context, !word.get(0).startsWith("punc_"));
            wordView.setImageBitmap(wordBitmap);
            verseView.addView(wordView);
        }

        return missing;
    }
}
