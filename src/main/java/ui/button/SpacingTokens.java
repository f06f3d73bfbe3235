package ui.button;

import ui.theme.Spacings;

import compose.unit.Dimension;

public final class SpacingTokens {

    public static final SpacingTokens instance = new SpacingTokens();
    /**
     * Small and medium both read the Spacings medium value, so they are always equal.
     */
    private final static float smallPadding = Spacings.INSTANCE.getMedium();
    private final static float mediumPadding = Spacings.INSTANCE.getMedium();
    /**
     * A fixed value of 4 passed through Dimension.dp, not taken from Spacings.
     */
    private final static float largePadding = Dimension.dp(4);

    private SpacingTokens() {
    }

    public final float getLargePadding() {
        return largePadding;
    }

    public final float getSmallPadding() {
        return smallPadding;
    }

    public final float getMediumPadding() {
        return mediumPadding;
    }
}
