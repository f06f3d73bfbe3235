/*
 * Builds palettes as ColorSet values with nine color slots and a trailing null, from fixed longs
 * computed once at class load. The brand, error, light and neutral schemes pass their nine stored
 * constants in order. The dark and primary schemes fill the first two slots by passing their base
 * color, the one placed in slot three, to ColorShades.lighten, and then append seven stored
 * colors. Each call creates a new ColorSet, and three getters expose single colors outside any
 * scheme.
 */
package ui.theme;

import app.text.ColorSet;

import h1.q1_2;

import ui.color.ColorShades;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and is used
 * through its static methods.
 */
public abstract class ColorSchemes {

    /**
     * Literals too large for an int are written as long and go through q1_2.d, while smaller ones,
     * from primaryColor6 on, are int literals passed to q1_2.b. Both results are stored as long.
     * primaryColor1 and primaryColor2 are used by no scheme, only by their getters.
     */
    private static final long primaryColor1 = q1_2.d(4294440951L);
    private static final long primaryColor2 = q1_2.d(4285887861L);
    private static final long primaryColor3 = q1_2.d(3758096384L);
    private static final long primaryColor4 = q1_2.d(3422552064L);
    private static final long primaryColor5 = q1_2.d(2566914048L);
    private static final long primaryColor6 = q1_2.b(1627389952);
    private static final long primaryColor7 = q1_2.b(855638016);
    private static final long primaryColor8 = q1_2.b(520093696);
    private static final long primaryColor9 = q1_2.b(134217728);
    /**
     * The dark group holds seven stored colors, not nine, because darkScheme derives the other two
     * slots.
     */
    private static final long darkColor1 = q1_2.d(4294967295L);
    private static final long darkColor2 = q1_2.d(3875536895L);
    private static final long darkColor3 = q1_2.d(3439329279L);
    private static final long darkColor4 = q1_2.d(2583691263L);
    private static final long darkColor5 = q1_2.b(1728053247);
    private static final long darkColor6 = q1_2.b(872415231);
    private static final long darkColor7 = q1_2.b(452984831);
    /**
     * The error, light, neutral and brand groups each hold nine colors that map one to one, in
     * order, onto the ColorSet slots in their scheme methods.
     */
    private static final long errorColor1 = q1_2.d(4294943013L);
    private static final long errorColor2 = q1_2.d(4294947621L);
    private static final long errorColor3 = q1_2.d(4294951973L);
    private static final long errorColor4 = q1_2.d(3875521573L);
    private static final long errorColor5 = q1_2.d(3439313957L);
    private static final long errorColor6 = q1_2.d(2583675941L);
    private static final long errorColor7 = q1_2.b(1728037925);
    private static final long errorColor8 = q1_2.b(1040172069);
    private static final long errorColor9 = q1_2.b(520078373);
    private static final long lightColor1 = q1_2.d(4290649670L);
    private static final long lightColor2 = q1_2.d(4292092232L);
    private static final long lightColor3 = q1_2.d(4292816976L);
    private static final long lightColor4 = q1_2.d(3437178960L);
    private static final long lightColor5 = q1_2.d(2581540944L);
    private static final long lightColor6 = q1_2.b(1725902928);
    private static final long lightColor7 = q1_2.b(870264912);
    private static final long lightColor8 = q1_2.b(450834512);
    private static final long lightColor9 = q1_2.b(232730704);
    private static final long neutralColor1 = q1_2.d(4279922265L);
    private static final long neutralColor2 = q1_2.d(4279728737L);
    private static final long neutralColor3 = q1_2.d(4279469673L);
    private static final long neutralColor4 = q1_2.d(3423831657L);
    private static final long neutralColor5 = q1_2.d(2568193641L);
    private static final long neutralColor6 = q1_2.b(1712555625);
    private static final long neutralColor7 = q1_2.b(856917609);
    private static final long neutralColor8 = q1_2.b(437487209);
    private static final long neutralColor9 = q1_2.b(219383401);
    private static final long brandColor1 = q1_2.d(4279584449L);
    private static final long brandColor2 = q1_2.d(4279783128L);
    private static final long brandColor3 = q1_2.d(4280572903L);
    private static final long brandColor4 = q1_2.d(3424934887L);
    private static final long brandColor5 = q1_2.d(2569296871L);
    private static final long brandColor6 = q1_2.b(1713658855);
    private static final long brandColor7 = q1_2.b(858020839);
    private static final long brandColor8 = q1_2.b(438590439);
    private static final long brandColor9 = q1_2.b(220486631);

    /**
     * Puts brandColor1 to brandColor9 into slots one to nine. The tenth argument is null here, as
     * in every scheme method in this class.
     */
    public static final ColorSet brandScheme() {
        return new ColorSet(brandColor1, brandColor2, brandColor3, brandColor4, brandColor5, brandColor6, brandColor7, brandColor8, brandColor9, null);
    }

    public static final ColorSet darkScheme() {
        // The two strongest shades are derived from the base color.
        long strongShade = ColorShades.lighten(darkColor1, -0.1f);
        long softShade = ColorShades.lighten(darkColor1, -0.05f);
        // Seven stored colors follow the two derived ones, which gives nine color slots, the same
        // as the other schemes.
        return new ColorSet(strongShade, softShade, darkColor1, darkColor2, darkColor3, darkColor4, darkColor5, darkColor6, darkColor7, null);
    }

    public static final ColorSet errorScheme() {
        return new ColorSet(errorColor1, errorColor2, errorColor3, errorColor4, errorColor5, errorColor6, errorColor7, errorColor8, errorColor9, null);
    }

    public static final ColorSet lightScheme() {
        return new ColorSet(lightColor1, lightColor2, lightColor3, lightColor4, lightColor5, lightColor6, lightColor7, lightColor8, lightColor9, null);
    }

    public static final ColorSet neutralScheme() {
        return new ColorSet(neutralColor1, neutralColor2, neutralColor3, neutralColor4, neutralColor5, neutralColor6, neutralColor7, neutralColor8, neutralColor9, null);
    }

    public static final ColorSet primaryScheme() {
        // The two strongest shades are derived from the base color.
        long strongShade = ColorShades.lighten(primaryColor3, -0.1f);
        long softShade = ColorShades.lighten(primaryColor3, -0.05f);
        return new ColorSet(strongShade, softShade, primaryColor3, primaryColor4, primaryColor5, primaryColor6, primaryColor7, primaryColor8, primaryColor9, null);
    }

    /**
     * Together with getPrimaryColor2, this is the only way primaryColor1 and primaryColor2 leave
     * the class.
     */
    public static final long getPrimaryColor1() {
        return primaryColor1;
    }

    /**
     * Returns brand slot three on its own, the same value that brandScheme places third.
     */
    public static final long getBrandColor3() {
        return brandColor3;
    }

    public static final long getPrimaryColor2() {
        return primaryColor2;
    }
}
