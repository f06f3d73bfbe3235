/*
 * Lists three action styles: Default, Positive and Destructive, in declaration order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ActionStyle {
    Default,
    Positive,
    Destructive;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
