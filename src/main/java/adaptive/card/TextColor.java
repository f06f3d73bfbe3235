/*
 * Lists seven text colors: Default, Dark, Light, Accent, Good, Warning and Attention, in order.
 */
package adaptive.card;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TextColor {
    Default,
    Dark,
    Light,
    Accent,
    Good,
    Warning,
    Attention;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
