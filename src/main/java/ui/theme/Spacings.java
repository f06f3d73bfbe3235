package ui.theme;

import app.text.SpaceSize;

/**
 * Singleton that exposes the SpaceSize steps as plain floats, each read once when the class loads.
 */
public final class Spacings {

    public static final Spacings INSTANCE = new Spacings();
    /**
     * A change to a SpaceSize value is only seen after the class loads again.
     */
    private static final float extraExtraSmall = SpaceSize.XXS.getValue();
    private static final float extraLarge = SpaceSize.XL.getValue();
    private static final float extraSmall = SpaceSize.XS.getValue();
    private static final float large = SpaceSize.L.getValue();
    private static final float medium = SpaceSize.M.getValue();
    private static final float small = SpaceSize.S.getValue();

    private Spacings() {
    }

    public final float getLarge() {
        return large;
    }

    public final float getMedium() {
        return medium;
    }

    public final float getSmall() {
        return small;
    }

    public final float getExtraLarge() {
        return extraLarge;
    }

    public final float getExtraSmall() {
        return extraSmall;
    }

    public final float getExtraExtraSmall() {
        return extraExtraSmall;
    }

}
