package com.quaralin.android.digitalDynamicReader.exceptions;

/**
 * A diacritic (harakah) that has no letter before it in its word.
 */
public class MisplacedHarakahException extends Exception {
    /**
     * A checked exception, so code that throws it must catch or declare it.
     */
    public MisplacedHarakahException(String message) {
        super(message);
    }
}
