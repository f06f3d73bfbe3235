package ui.flag;

import y2.h_2;

/**
 * Singleton that holds one flag size, computed once when the class loads.
 */
public final class Spacing {

    public static final Spacing INSTANCE = new Spacing();
    /**
     * Computed once from 24, so every caller shares the same value.
     */
    private static final float size = h_2.g(24);

    private Spacing() {
    }

    public final float getSize() {
        return size;
    }
}
