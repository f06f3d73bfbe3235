/*
 * Maps five spacing steps, TINY through HUGE, to dp values 4, 8, 12, 16 and 24, stored as floats
 * for getDp.
 */
package app.text;

import compose.unit.Dimension;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpacingSize {
    TINY(Dimension.dp(4)),
    REGULAR(Dimension.dp(8)),
    MEDIUM(Dimension.dp(12)),
    BIG(Dimension.dp(16)),
    HUGE(Dimension.dp(24));

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final float dp;

    SpacingSize(float dp) {
        this.dp = dp;
    }

    public final float getDp() {
        return this.dp;
    }
}
