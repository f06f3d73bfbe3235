/*
 * Maps six element sizes, XXS through XL, to fixed dp values from 16 to 128, each stored as a
 * float and read by getDp.
 */
package app.text;

import compose.unit.Dimension;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ElementSize {
    XXS(Dimension.dp(16)),
    XS(Dimension.dp(24)),
    S(Dimension.dp(32)),
    M(Dimension.dp(40)),
    L(Dimension.dp(64)),
    XL(Dimension.dp(128));
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final float dp;

    ElementSize(float dp) {
        this.dp = dp;
    }

    public final float getDp() {
        return this.dp;
    }
}
