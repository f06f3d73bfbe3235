/*
 * Two skeleton spacing values computed once at class load by Dimension.dp, 12 for the large one
 * and 4 for the small, read through INSTANCE.
 */
package app.feed.items;

import compose.unit.Dimension;

public final class SkeletonSpacingTokens {
    public static final SkeletonSpacingTokens INSTANCE = new SkeletonSpacingTokens();
    private static final float spacingLarge = Dimension.dp(12);
    private static final float spacingSmall = Dimension.dp(4);

    private SkeletonSpacingTokens() {
    }

    public final float getSpacingSmall() {
        return spacingSmall;
    }

    public final float getSpacingLarge() {
        return spacingLarge;
    }
}
