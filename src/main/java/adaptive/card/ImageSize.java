/*
 * Lists five image sizes: Auto, Stretch, then Small, Medium and Large in order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageSize {
    Auto,
    Stretch,
    Small,
    Medium,
    Large;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
