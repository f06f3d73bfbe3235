/*
 * String token built from a char array; fromString wraps a Java string, and equals matches two
 * ParsedString tokens whose g() text is equal, otherwise deferring to the superclass.
 */
package app.parser.json;

import androidx.constraintlayout.core.parser.b_2;

public class ParsedString extends b_2 {

    public ParsedString(char[] value) {
        super(value);
    }

    public static ParsedString fromString(String str) {
        ParsedString parsedString = new ParsedString(str.toCharArray());
        // Passes 0 to r and the last index to q, e.g. 4 for "hello".
        parsedString.r(0);
        parsedString.q(str.length() - 1);
        return parsedString;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ParsedString) || !g().equals(((ParsedString) object).g())) {
            return super.equals(object);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
