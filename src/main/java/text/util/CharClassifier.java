package text.util;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class CharClassifier {

    private static final boolean isPunctuation(char c) {
        // Only the three characters "$", "^" and "`" are matched here, case-sensitively.
        return StringsKt.contains("$^`", c, false);
    }

    /**
     * True for the three characters above or for any character whose Unicode category bit is set
     * in the mask.
     */
    public static final boolean isPunctuationOrSymbol(char c) {
        // Bit mask over the Character.getType() categories that count as punctuation or symbols
        return isPunctuation(c) || ((1 << Character.getType(c)) & 1676673024) != 0;
    }

    public static final boolean isWhitespace(char c) {
        // The NUL character is counted as whitespace as well.
        return c == 0 || Character.isSpaceChar(c) || CharsKt.isWhitespace(c);
    }
}
