package app.ui.error;

import compose.unit.Dp;

public final class DefaultDimens {
    public static final DefaultDimens INSTANCE = new DefaultDimens();
    private DefaultDimens() {
    }
    public final float getMinHeight() {
        return MIN_HEIGHT;
    }
    /**
     * Minimum height of 80, created once through Dp.create.
     */
    private static final float MIN_HEIGHT = Dp.create(80);
}
