/*
 * Singleton holding Dimension.dp(24), computed once at class load and returned by getSize.
 */
package ui.flag;

import compose.unit.Dimension;

public final class Spacing {

    public static final Spacing INSTANCE = new Spacing();
    private static final float size = Dimension.dp(24);

    private Spacing() {
    }

    public final float getSize() {
        return size;
    }
}
