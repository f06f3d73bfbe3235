/*
 * Singleton holding two fixed elevations built with Dimension.dp, 12 and 6. getHighElevation
 * exposes the 12 dp value.
 */
package ui.snackbar;

import compose.unit.Dimension;

public final class ElevationTokens {

    public static final ElevationTokens instance = new ElevationTokens();
    private final static float highElevation = Dimension.dp(12);
    private final static float lowElevation = Dimension.dp(6);

    private ElevationTokens() {
    }

    public final float getHighElevation() {
        return highElevation;
    }
}
