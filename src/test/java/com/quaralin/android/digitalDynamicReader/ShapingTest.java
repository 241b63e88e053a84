/*
 * Robolectric tests that load a verse data file into the shared Book, turn Arabic strings into
 * glyph names, wrap words by pixel width and draw glyph lists into a VerseView. Each shaping test
 * builds its verse with verse(), then glyphs() runs ArabicNormalizer.normalize before shape and
 * flattens the resulting lines, words and glyph names into one list.
 */
package com.quaralin.android.digitalDynamicReader;

import static org.junit.Assert.*;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.exceptions.MisplacedHarakahException;
import com.quaralin.android.digitalDynamicReader.library.Book;
import com.quaralin.android.digitalDynamicReader.library.Chapter;
import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;
import com.quaralin.android.digitalDynamicReader.shaping.ArabicNormalizer;
import com.quaralin.android.digitalDynamicReader.shaping.BitmapLoader;
import com.quaralin.android.digitalDynamicReader.shaping.DataFileLoader;
import com.quaralin.android.digitalDynamicReader.shaping.TextShaper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The verse library and the Arabic shaping.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapingTest {
	/**
	 * Robolectric's application context, used by the loaders, shaper and views for their
	 * resources.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private FavouriteVerse verse(String arabic) {
		return new FavouriteVerse(context, new Chapter(9, "Test"), 1, arabic, null, null, null, null, "verse_tone");
	}

	/**
	 * Passing Integer.MAX_VALUE as the width keeps every word on one line, so the flattened list
	 * follows the text order with no wrapping.
	 */
	private ArrayList<String> glyphs(FavouriteVerse verse) {
		ArabicNormalizer.normalize(verse, context);
		ArabicNormalizer.shape(verse, context);
		ArrayList<String> names = new ArrayList<String>();
		for (Object line : verse.getLines(Integer.MAX_VALUE))
			for (Object word : (ArrayList) line)
				names.addAll((ArrayList<String>) word);
		return names;
	}

	@Test
	public void dataFileLoadsItsChaptersAndVerses() {
		// Loading fills the singleton read back through Book.getInstance(null), so the chapter
		// checks depend on this call coming first.
		new DataFileLoader("verses.xml", context).load();
		ArrayList chapters = Book.getInstance(null).getChapters();
		assertEquals(3, chapters.size());
		Chapter garden = (Chapter) chapters.get(1);
		assertEquals(2, garden.getNumber());
		assertEquals("Garden", garden.getTitle());
		assertEquals(7, garden.getFavourites().size());
		FavouriteVerse first = (FavouriteVerse) garden.getFavourites().get(0);
		assertSame(garden, first.getChapter());
		assertEquals("In the garden there are many roses.", first.getEnglishTranslation());
		assertEquals("Garden 1", first.getReference());
	}

	@Test
	public void laamAlifAndDiacriticsGetTheirGlyphs() {
		// laam-alif alone, then joined from the right, with diacritics kept in place
		assertEquals(Arrays.asList("laam_for_laa", "dia_fatha", "alif_for_laa"), glyphs(verse("\u0644\u064E\u0627")));
		// Seen, fatha, laam, alif, meem, dammatain gives six glyphs: the laam-alif pair after seen
		// takes middle and end forms, and each diacritic stays right after its letter.
		assertEquals(Arrays.asList("start_seen", "dia_fatha", "middle_laam_for_laa", "end_alif_for_laa", "meem", "dia_dammatain"),
				glyphs(verse("\u0633\u064E\u0644\u0627\u0645\u064C")));
		// a run opens, joins and closes; alif and raa do not join forward
		assertEquals(Arrays.asList("start_baa", "middle_yaa", "end_taa", "alif", "raa"),
				glyphs(verse("\u0628\u064A\u062A \u0627\u0631")).subList(0, 5));
	}

	@Test
	public void wordsWrapToTheWidth() {
		FavouriteVerse verse = verse("\u0628\u064A\u062A \u0628\u064A\u062A \u0628\u064A\u062A");
		int word = 0;
		for (String glyph : new String[] {"start_baa", "middle_yaa", "end_taa"})
			word += BitmapLoader.getBitmapSize(glyph, context, AppSettings.arabicFontSizeMultiplier).getWidth();
		int space = BitmapLoader.getBitmapSize("space", context, AppSettings.arabicFontSizeMultiplier).getWidth();
		// A width of exactly three words plus two spaces still fits on one line, so the limit
		// counts as inclusive.
		assertEquals(1, verse.getLines(3 * word + 2 * space).size());
		// One pixel less than three words would need: two words and a space fit, and the third
		// word wraps onto a second line.
		ArrayList lines = verse.getLines(2 * word + space);
		assertEquals(2, lines.size());
		assertEquals(2, ((ArrayList) lines.get(0)).size());
		assertEquals(1, ((ArrayList) lines.get(1)).size());
	}

	@Test
	public void diacriticWithNoLetterBeforeItThrows() {
		ArrayList line = new ArrayList();
		// The fatha comes first in its word, so there is no letter before it to carry it.
		line.add(new ArrayList<String>(Arrays.asList("dia_fatha", "start_baa")));
		try {
			TextShaper.render(new VerseView(context), line, context, null);
			fail("a diacritic with no letter was drawn");
		} catch (MisplacedHarakahException expected) {
		}
	}

	@Test
	public void renderJoinsAWordAndReportsGlyphsWithoutImage() throws Exception {
		VerseView view = new VerseView(context);
		ArrayList line = new ArrayList();
		line.add(new ArrayList<String>(Arrays.asList("start_baa", "dia_kasra", "end_taa")));
		line.add(new ArrayList<String>(Arrays.asList("unknown_glyph")));
		// Only the glyph with no image comes back; the two words still give the view two children.
		assertEquals(Arrays.asList("unknown_glyph"), TextShaper.render(view, line, context, null));
		assertEquals(2, view.getChildCount());
		// The kasra adds nothing to the width, so the joined word is as wide as its two letters at
		// multiplier 1.0.
		int width = BitmapLoader.getBitmapSize("start_baa", context, 1.0).getWidth() + BitmapLoader.getBitmapSize("end_taa", context, 1.0).getWidth();
		assertEquals(width, ((WordView) view.getChildAt(0)).getDrawable().getIntrinsicWidth());
	}
}
