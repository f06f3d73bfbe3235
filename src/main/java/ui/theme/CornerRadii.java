package ui.theme;

import app.text.CornerRadius;

/**
 * Singleton that exposes the CornerRadius steps as plain floats.
 */
public final class CornerRadii {

    public static final CornerRadii INSTANCE = new CornerRadii();
    /**
     * Each value is copied once from its CornerRadius constant when the class loads.
     */
    private static final float big = CornerRadius.BIG.getValue();
    private static final float huge = CornerRadius.HUGE.getValue();
    private static final float medium = CornerRadius.MEDIUM.getValue();
    private static final float regular = CornerRadius.REGULAR.getValue();
    private static final float tiny = CornerRadius.TINY.getValue();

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
