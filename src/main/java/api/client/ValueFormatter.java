package api.client;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ValueFormatter {
    /**
     * Lists are joined with commas, for example [1, 2] becomes "1,2". An empty list and null both
     * give null, and any other value gives toString().
     */
    public final String toDisplayString(Object value) {
        String text;
        if (value instanceof List) {
            // The mask 62 keeps the defaults for every argument after the separator.
            text = CollectionsKt.joinToString$default((List) value, ",", null, null, 0, null, null, 62, null);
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
