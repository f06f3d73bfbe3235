/*
 * Lists three font weights, Default, Lighter and Bolder, with no extra data.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FontWeight {
    Default,
    Lighter,
    Bolder;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
