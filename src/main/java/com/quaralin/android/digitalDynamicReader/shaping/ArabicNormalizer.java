package com.quaralin.android.digitalDynamicReader.shaping;

import android.content.Context;

import com.quaralin.android.digitalDynamicReader.library.FavouriteVerse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns Arabic characters into the letter names ArabicJoining compares ("alif", "laam", "space",
 * "dia_..." for diacritics, "punc_..." for punctuation), and letter names into positional glyph
 * names, which are also the names of the glyph images.
 */
public class ArabicNormalizer {
    private static HashMap<Character, String> names = null;

    /**
     * A single character gives its letter name; a name, or a character without one, is returned
     * as it is.
     */
    public static String normalize(String letter, Context context) {
        if (names == null) {
            HashMap<Character, String> map = new HashMap<Character, String>();
            // Each entry is one character followed by its name: the first character is the key and
            // the rest the value.
            String[] table = {" space", "\u0621hamza", "\u0623alif_hamza", "\u0624waowhamza", "\u0625alif_sub_hamza",
                    "\u0626hamza_yaa", "\u0627alif", "\u0628baa", "\u0629haataa_round", "\u062Ataa", "\u062Bsaa", "\u062Cjeem",
                    "\u062Dhaa_heavy", "\u062Ekhaa", "\u062Fdaal", "\u0630zaal", "\u0631raa", "\u0632zaa", "\u0633seen",
                    "\u0634sheen", "\u0635saad", "\u0636daad", "\u0637tuaa", "\u0638zuaa", "\u0639ain", "\u063Aghain",
                    "\u0640join", "\u0641faa", "\u0642qaaf", "\u0643kaaf", "\u0644laam", "\u0645meem", "\u0646noon",
                    "\u0647haa", "\u0648waow", "\u0649alif_maqsura", "\u064Ayaa", "\u064Bdia_fathatain", "\u064Cdia_dammatain",
                    "\u064Ddia_kasratain", "\u064Edia_fatha", "\u064Fdia_damma", "\u0650dia_kasra", "\u0651dia_shadda",
                    "\u0652dia_sukoon", "\u060Cpunc_comma", "\u061Bpunc_semicolon", "\u061Fpunc_question", ".punc_stop"};
            for (String entry : table) {
                map.put(entry.charAt(0), entry.substring(1));
            }
            names = map;
        }
        // Only single characters are looked up, so a name that is already normalized passes
        // through unchanged.
        if (letter.length() == 1 && names.containsKey(letter.charAt(0))) {
            return names.get(letter.charAt(0));
        }

        return letter;
    }

    public static void normalize(FavouriteVerse verse, Context context) {
        ArrayList letters = new ArrayList();
        String text = verse.getArabicText();
        for (int i = 0; i < text.length(); i++) {
            // One entry per char, so letters is as long as the text; a character without a name
            // stays as it is.
            letters.add(normalize(String.valueOf(text.charAt(i)), context));
        }
        verse.setLetters(letters);
    }

    /**
     * Gives each letter its glyph: "start_", "middle_" or "end_" before the name by its place in
     * a joined run, the bare name when it stands alone, and the laam-alif pair as "laam_for_laa"
     * and "alif_for_laa" ("middle_" and "end_" when the pair is joined from the right).
     * Diacritics, spaces and punctuation keep their names.
     */
    public static void shape(FavouriteVerse verse, Context context) {
        // normalize(verse) must have filled the letters first; every entry must be a String, or
        // toArray throws ArrayStoreException.
        String[] letters = (String[]) verse.getLetters().toArray(new String[0]);
        ArrayList glyphs = new ArrayList();
        // Non-null from a pair's laam until its alif: "" for a free pair, "middle_" for a pair
        // joined from the right.
        String pairStart = null;
        for (int i = 0; i < letters.length; i++) {
            String letter = letters[i];
            String glyph;
            // Tested first, so a diacritic between a pair's laam and alif keeps its name and
            // leaves pairStart set.
            if (ArabicJoining.isDiacritic(letter) || ArabicJoining.isPunctuation(letter) || letter.equals("space")) {
                glyph = letter;
            } else if (ArabicJoining.isLaamAlifLigature(letters, i) && letter.equals("laam")) {
                // An initial-form laam, or one isJoiner does not match, starts a free pair; any
                // other starts a pair joined from the right.
                pairStart = ArabicJoining.isInitialForm(letters, i) || !ArabicJoining.isJoiner(letters, i) ? "" : "middle_";
                glyph = pairStart + "laam_for_laa";
            } else if (pairStart != null && letter.equals("alif")) {
                // The alif takes end_ only when its laam took middle_; clearing pairStart ends the
                // pair.
                glyph = (pairStart.equals("") ? "" : "end_") + "alif_for_laa";
                pairStart = null;
            } else if (ArabicJoining.isInitialForm(letters, i)) {
                glyph = "start_" + letter;
            } else if (ArabicJoining.isJoiner(letters, i)) {
                glyph = "middle_" + letter;
            } else if (ArabicJoining.isFinalForm(letters, i)) {
                glyph = "end_" + letter;
            } else {
                glyph = letter;
            }
            glyphs.add(glyph);
        }
        verse.setGlyphs(glyphs);
    }
}
