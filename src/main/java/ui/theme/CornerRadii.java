package ui.theme;

import app.text.SpacingSize;

/**
 * Singleton that exposes the SpacingSize steps as plain floats.
 */
public final class CornerRadii {

    public static final CornerRadii INSTANCE = new CornerRadii();
    /**
     * Each value is copied once from its SpacingSize constant when the class loads.
     */
    private static final float big = SpacingSize.BIG.getDp();
    private static final float huge = SpacingSize.HUGE.getDp();
    private static final float medium = SpacingSize.MEDIUM.getDp();
    private static final float regular = SpacingSize.REGULAR.getDp();
    private static final float tiny = SpacingSize.TINY.getDp();

    private CornerRadii() {
    }

    public final float getBig() {
        return big;
    }

    public final float getHuge() {
        return huge;
    }

    public final float getMedium() {
        return medium;
    }

    public final float getRegular() {
        return regular;
    }

    public final float getTiny() {
        return tiny;
    }
}
