/*
 * Decides which contextual shape one entry in an array of Arabic letter names takes: initial,
 * middle joiner, final, or either half of a laam-alif ligature. Each predicate normalizes the
 * entry through ArabicNormalizer and finds its nearest neighbours with previousLetter and
 * nextLetter, which skip names containing "dia_". It then runs an ordered chain of checks in which
 * the first match decides. The name lists used by the checks are built lazily on first use and
 * matched by exact string.
 */
package com.quaralin.android.digitalDynamicReader.shaping;

import java.util.ArrayList;
import java.util.Arrays;

public class ArabicJoining {
    private static ArrayList rightJoiningLetters = null;
    private static ArrayList hamzaLetters = null;
    private static ArrayList cursiveForms = null;
    private static ArrayList nonLeftJoiners = null;

    public static boolean isDiacritic(String letter) {
        return letter.contains("dia_");
    }

    /**
     * Checks run in order and the first match wins. With {"baa","taa"} at index 0, baa passes the
     * diacritic, punctuation, join, right-joining, space and alif checks and returns true at the
     * index 0 test. In the middle of a word, a letter is initial only after a space, punctuation
     * or a right-joining letter, and only before a non-space.
     */
    public static boolean isInitialForm(String[] letters, int index) {
        String letter = ArabicNormalizer.normalize(letters[index], null);
        String previousLetter = null;
        String nextLetter = null;
        if (index > 0) {
            previousLetter = previousLetter(letters, index - 1);
        }

        if (index < letters.length - 1) {
            nextLetter = nextLetter(letters, index + 1);
        }

        if (isDiacritic(letter)) {
            return false;
        } else if (isPunctuation(letter)) {
            return false;
        } else if (isPunctuation(nextLetter)) {
            // A letter directly followed by punctuation, diacritics aside, never counts as
            // initial.
            return false;
        } else if (letter.equals("join")) {
            return false;
        } else if (isRightJoiningOnly(letter)) {
            return false;
        } else if (letter.equals("space")) {
            return false;
        } else if (letter.equals("alif")) {
            return false;
        } else if (index == 0) {
            return true;
        } else if (index == letters.length - 1) {
            return false;
        } else if (!(previousLetter != null && nextLetter != null)) {
            return false;
        } else {
            return (previousLetter.equals("space") || isRightJoiningOnly(previousLetter) || isPunctuation(previousLetter)) && !nextLetter.equals("space");
        }
    }

    public static boolean isPunctuation(String letter) {
        return letter != null && letter.contains("punc_");
    }

    /**
     * True for a middle-of-word letter joined on both sides. With {"baa","taa","seen"} at index 1,
     * the neighbours are neither spaces, right-joining letters nor hamza, so it returns true; with
     * "alif" before taa instead, the right-joining neighbour makes it false. A "join" entry is a
     * joiner even at either end.
     */
    public static boolean isJoiner(String[] letters, int index) {
        String letter = ArabicNormalizer.normalize(letters[index], null);
        String previousLetter = null;
        String nextLetter = null;
        if (index > 0) {
            previousLetter = previousLetter(letters, index - 1);
        }

        if (index < letters.length - 1) {
            nextLetter = nextLetter(letters, index + 1);
        }

        if (isDiacritic(letter)) {
            return false;
        } else if (isPunctuation(letter)) {
            return false;
        } else if (letter.equals("space")) {
            return false;
        } else if (letter.equals("join")) {
            return true;
        } else if (isRightJoiningOnly(letter)) {
            return false;
        } else if (index == 0) {
            return false;
        } else if (index == letters.length - 1) {
            return false;
        } else if (!(previousLetter != null && nextLetter != null)) {
            return false;
        } else {
            return !previousLetter.equals("space") && !nextLetter.equals("space") && !isRightJoiningOnly(previousLetter) && !isHamza(nextLetter);
        }
    }

    /**
     * Exact-match lookup in a fixed name list; repeated names in the list do not change the
     * result.
     */
    public static boolean isCursiveForm(String letter) {
        if (cursiveForms == null) {
            cursiveForms = new ArrayList(Arrays.asList("alif", "middle_laam", "start_laam", "tuaa", "end_alif", "alif_for_laa", "laam_for_laa", "laam", "end_laam", "start_kaaf", "middle_kaaf", "end_kaaf", "kaaf", "laam_for_laa", "alif_for_laa", "start_qaaf", "middle_qaaf", "start_faa", "middle_faa", "start_ghain", "middle_ghain", "end_ghain", "ghain", "waowhamza", "end_waowhamza", "haataa_round", "end_haataa_round", "tuaa", "end_tuaa", "middle_tuaa", "start_tuaa", "zuaa", "end_zuaa", "middle_zuaa", "start_zuaa", "noon", "zaal", "end_zaal", "middle_laam_for_laa", "end_alif_for_laa", "start_saa", "middle_saa", "end_saa", "saa"));
        }

        return cursiveForms.contains(letter);
    }

    /**
     * With {"baa","daal","seen"} at index 1, daal is right-joining and follows a plain letter, so
     * it is final whatever comes next. A letter that can join leftward is final only when the next
     * letter is missing, a space or hamza.
     */
    public static boolean isFinalForm(String[] letters, int index) {
        String letter = ArabicNormalizer.normalize(letters[index], null);
        String previousLetter = null;
        String nextLetter = null;
        if (index > 0) {
            previousLetter = previousLetter(letters, index - 1);
        }

        if (index < letters.length - 1) {
            nextLetter = nextLetter(letters, index + 1);
        }

        if (isDiacritic(letter)) {
            return false;
        } else if (isHamza(letter)) {
            return false;
        } else if (isPunctuation(letter)) {
            return false;
        } else if (letter.equals("join")) {
            return false;
        } else if (letter.equals("space")) {
            return false;
        } else if (isRightJoiningOnly(previousLetter)) {
            // Reached when the previous letter is right-joining; a null neighbour is not in the
            // list, so at the start this branch is skipped.
            return false;
        } else if (index == 0) {
            return false;
        } else if (previousLetter != null) {
            if (previousLetter.equals("space")) {
                return false;
            } else if (isRightJoiningOnly(letter) && !isPunctuation(previousLetter)) {
                return true;
            } else {
                // true when the next letter is missing, a space or hamza
                return nextLetter == null || nextLetter.equals("space") || isHamza(nextLetter);
            }
        } else {
            return false;
        }
    }

    public static boolean isNonLeftJoiner(String letter) {
        if (nonLeftJoiners == null) {
            nonLeftJoiners = new ArrayList(Arrays.asList("end_meem", "meem", "end_noon", "end_raa", "zaa", "end_zaa", "waow", "end_waow", "waowhamza", "end_waowhamza", "raa", "daad", "end_yaa", "middle_hamza_yaa", "end_laam", "end_qaaf", "seen", "sheen", "end_seen", "end_sheen", "start_ghain", "middle_ghain", "end_ghain", "ghain", "haa_heavy", "end_haa_heavy", "ain", "end_ain", "jeem", "end_jeem"));
        }

        return nonLeftJoiners.contains(letter);
    }

    /**
     * Both halves of the pair report true. With {"baa","laam","alif"}, laam at index 1 is neither
     * initial nor final and passes the last branch because the previous letter is not a space;
     * alif at index 2 is final and follows laam.
     */
    public static boolean isLaamAlifLigature(String[] letters, int index) {
        String letter = ArabicNormalizer.normalize(letters[index], null);
        String nextLetter = "";
        String previousLetter = "";
        if (index < letters.length - 1) {
            nextLetter = nextLetter(letters, index + 1);
        }

        if (index > 0) {
            previousLetter = previousLetter(letters, index - 1);
        }

        // Missing neighbours become empty strings so that the equals checks below can be called on
        // them.
        if (previousLetter == null) {
            previousLetter = "";
        }

        if (nextLetter == null) {
            nextLetter = "";
        }

        if (isInitialForm(letters, index)) {
            return letter.equals("laam") && nextLetter.equals("alif");
        } else if (isFinalForm(letters, index)) {
            return letter.equals("alif") && previousLetter.equals("laam");
        } else {
            return letter.equals("laam") && nextLetter.equals("alif") && !previousLetter.equals("space");
        }
    }

    // nearest letter at or before index that is not a diacritic
    private static String previousLetter(String[] letters, int index) {
        // Returns null when only diacritics lie at or before the start index.
        for (; index >= 0; --index) {
            String letter = ArabicNormalizer.normalize(letters[index], null);
            if (!isDiacritic(letter)) {
                return letter;
            }
        }

        return null;
    }

    /**
     * Letters in this list end a joined run: the letter after one can be initial, and in isJoiner
     * a letter after one is never a joiner.
     */
    private static boolean isRightJoiningOnly(String letter) {
        if (rightJoiningLetters == null) {
            rightJoiningLetters = new ArrayList(Arrays.asList("alif", "alif_hamza", "alif_sub_hamza", "daal", "zaal", "raa", "zaa", "waow", "hamza", "waowhamza", "haataa_round"));
        }

        return rightJoiningLetters.contains(letter);
    }

    // nearest letter at or after index that is not a diacritic
    private static String nextLetter(String[] letters, int index) {
        for (; index < letters.length; ++index) {
            String letter = ArabicNormalizer.normalize(letters[index], null);
            if (!isDiacritic(letter)) {
                return letter;
            }
        }

        return null;
    }

    /**
     * A one-name list, so this is an exact comparison against "hamza".
     */
    private static boolean isHamza(String letter) {
        if (hamzaLetters == null) {
            hamzaLetters = new ArrayList(Arrays.asList("hamza"));
        }

        return hamzaLetters.contains(letter);
    }
}
