/*
 * Lists five component sizes, Default then Small through ExtraLarge, in declaration order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ComponentSize {
    Default,
    Small,
    Medium,
    Large,
    ExtraLarge;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
