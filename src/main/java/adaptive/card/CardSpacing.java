/*
 * Defines seven card spacing values, from None through ExtraLarge, plus Default and Padding.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CardSpacing {
    Default,
    None,
    Small,
    Medium,
    Large,
    ExtraLarge,
    Padding;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
