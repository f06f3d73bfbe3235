/*
 * Lists two image shapes, Default and Person, with no attached data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageShape {
    Default,
    Person;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
