package ui.theme;

import app.text.ElementSize;

/**
 * Singleton that exposes the ElementSize steps as plain floats, each read once when the class loads.
 */
public final class Spacings {

    public static final Spacings INSTANCE = new Spacings();
    /**
     * A change to an ElementSize value is only seen after the class loads again.
     */
    private static final float extraExtraSmall = ElementSize.XXS.getDp();
    private static final float extraLarge = ElementSize.XL.getDp();
    private static final float extraSmall = ElementSize.XS.getDp();
    private static final float large = ElementSize.L.getDp();
    private static final float medium = ElementSize.M.getDp();
    private static final float small = ElementSize.S.getDp();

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
