/*
 * Gives each highlight state an int code: Highlighted is -1, NotHighlighted is 1 and unknown is 0.
 * The ordinals differ from these codes, so use getValue.
 */
package app.customer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Highlight {
    NotHighlighted(1),
    Highlighted(-1),
    UnknownHighlighted(0);
    private final int value;
    private static final EnumEntries<Highlight> highlightCache = EnumEntriesKt.enumEntries(values());

    private Highlight(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
