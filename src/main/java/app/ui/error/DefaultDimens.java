/*
 * Stateless singleton: INSTANCE is built before MIN_HEIGHT is assigned, which is harmless since
 * the constructor reads no field.
 */
package app.ui.error;

import compose.unit.Dimension;

public final class DefaultDimens {
    public static final DefaultDimens INSTANCE = new DefaultDimens();
    private DefaultDimens() {
    }
    public final float getMinHeight() {
        return MIN_HEIGHT;
    }
    /**
     * Minimum height of 80, created once through Dimension.dp.
     */
    private static final float MIN_HEIGHT = Dimension.dp(80);
}
