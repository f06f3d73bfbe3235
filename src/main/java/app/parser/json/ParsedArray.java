/*
 * Subclass of a_2 whose only constructor passes the character array straight through.
 */
package app.parser.json;

import androidx.constraintlayout.core.parser.a_2;

public class ParsedArray extends a_2 {
    public ParsedArray(char[] value) {
        super(value);
    }
}
