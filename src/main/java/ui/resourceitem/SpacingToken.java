/*
 * Singleton exposing one spacing value, made once by Dimension.dp(20) at class load.
 */
package ui.resourceitem;

import compose.unit.Dimension;

public final class SpacingToken {

    public static final SpacingToken INSTANCE = new SpacingToken();
    private static final float spacing = Dimension.dp(20);

    private SpacingToken() {
    }

    public final float getSpacing() {
        return SpacingToken.spacing;
    }
}
