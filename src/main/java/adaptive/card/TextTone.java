/*
 * Lists six text tones: Default, Emphasis, Good, Attention, Warning and Accent, in order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextTone {
    Default,
    Emphasis,
    Good,
    Attention,
    Warning,
    Accent;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
