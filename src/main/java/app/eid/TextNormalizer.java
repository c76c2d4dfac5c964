/*
 * Maps characters one for one, so the output always has the same length as the input. Null input
 * returns null.
 */
package app.eid;

/**
 * Brings user and server text to one form before it is shown or checked: Persian and Arabic-Indic
 * digits become ASCII digits, and Arabic yeh and kaf become their Persian forms.
 */
public abstract class TextNormalizer {
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input, because each character maps to exactly one character.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + (c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            } else if (c == '\u064A' || c == '\u0649') {
                // Both Arabic yeh forms map to the same Persian yeh.
                c = '\u06CC';
            } else if (c == '\u0643') {
                c = '\u06A9';
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
