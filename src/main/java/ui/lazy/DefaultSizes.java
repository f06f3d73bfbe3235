/*
 * Singleton exposing one fixed default dimension of 48 dp.
 */
package ui.lazy;

import compose.unit.Dimension;

public final class DefaultSizes {

    public static final DefaultSizes INSTANCE = new DefaultSizes();

    private static final float defaultSize = Dimension.dp(48);

    private DefaultSizes() {
    }

    public final float getDefaultSize() {
        return defaultSize;
    }
}
