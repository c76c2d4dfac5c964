/*
 * Compiled once as shared constants. Pattern objects are immutable, so each caller makes its own
 * Matcher. All three patterns are anchored with ^ and $ and need at least one character, so an
 * empty string never matches.
 */
package app.eid;

import java.util.regex.Pattern;

/**
 * Patterns the enrollment input is checked with.
 */
public final class InputPatterns {

    /**
     * One or more Persian letters, with spaces and zero-width non-joiners between words.
     */
    public static final Pattern persianName =
            Pattern.compile("^[\\u0621-\\u063A\\u0641-\\u064A\\u067E\\u0686\\u0698\\u06A9\\u06AF\\u06CC\\u200C ]+$");

    /**
     * Latin names (the foreign names of an ETEMAD certificate): words of Latin letters joined by
     * single spaces, apostrophes or hyphens.
     */
    public static final Pattern latinName = Pattern.compile("^[A-Za-z]+([ '-][A-Za-z]+)*$");

    /**
     * A postal address: Persian or Latin letters, digits, spaces and the usual address marks.
     */
    public static final Pattern addressPattern =
            Pattern.compile("^[\\u0600-\\u06FF\\u200CA-Za-z0-9 ,./()#-]+$");

    private InputPatterns() {
    }
}
