package ui.button;

import ui.theme.Dimensions2;

import compose.unit.h_2;

public final class SpacingTokens {

    public static final SpacingTokens instance = new SpacingTokens();
    /**
     * Small and medium both read the Dimensions2 medium value, so they are always equal.
     */
    private final static float smallPadding = Dimensions2.instance.getMedium();
    private final static float mediumPadding = Dimensions2.instance.getMedium();
    /**
     * A fixed value of 4 passed through h_2.g, not taken from Dimensions2.
     */
    private final static float largePadding = h_2.g(4);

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
