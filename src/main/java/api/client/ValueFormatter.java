/*
 * Turns a value into display text: a List is joined with commas and no prefix or suffix, any other
 * object uses toString, and null or an empty join gives null.
 */
package api.client;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ValueFormatter {
    public final String toDisplayString(Object value) {
        String text;
        if (value instanceof List) {
            // Every argument after the separator is the function's default.
            text = CollectionsKt.joinToString((List) value, ",", "", "", -1, "...", null);
            if (!(text.length() != 0)) {
                text = null;
            }
        } else if (value != null) {
            text = value.toString();
        } else {
            return null;
        }
        return text;
    }
}
