/*
 * Static helpers for recognised speech text: an emptiness test, and a cleaner that keeps every
 * code point that is neither whitespace nor punctuation.
 */
package app.text;

/**
 * Text helpers for recognised speech.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        // Null counts as empty, but a string of spaces does not.
        return text == null || text.length() == 0;
    }

    /**
     * Drops whitespace and punctuation, so "  你好，小星。" gives "你好小星"; null gives "".
     */
    public static String clean(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        // Steps by code point rather than by char, so a surrogate pair such as an emoji is tested
        // and kept as one character.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            // Both tests are needed because isSpaceChar also catches no-break spaces, which
            // isWhitespace skips.
            if (Character.isWhitespace(codePoint) || Character.isSpaceChar(codePoint)) continue;
            switch (Character.getType(codePoint)) {
                case Character.CONNECTOR_PUNCTUATION:
                case Character.DASH_PUNCTUATION:
                case Character.START_PUNCTUATION:
                case Character.END_PUNCTUATION:
                case Character.INITIAL_QUOTE_PUNCTUATION:
                case Character.FINAL_QUOTE_PUNCTUATION:
                case Character.OTHER_PUNCTUATION:
                    continue;
                default:
                    builder.appendCodePoint(codePoint);
            }
        }
        return builder.toString();
    }
}
