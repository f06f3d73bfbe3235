package ui.snackbar;

import compose.unit.h_2;

public final class ElevationTokens {

    public static final ElevationTokens instance = new ElevationTokens();
    private final static float highElevation = h_2.g(12);
    private final static float lowElevation = h_2.g(6);

    private ElevationTokens() {
    }

    /**
     * Returns the value built from 12 through h_2.g at class initialization.
     */
    public final float getHighElevation() {
        return highElevation;
    }
}
