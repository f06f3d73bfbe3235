/*
 * Builds the design-system color sets from 52 fixed tones that the static block assigns once. Six
 * private builders each fill the nine slots of a ColorPalette, and createDefaultStaticColors
 * bundles the first two tones with those six palettes into one DSStaticColors.
 * provideDynamicColors instead derives the dynamic palette from a single seed color and falls back
 * to colorTone46 when there is none. Both results are exposed as shared locals made by x_2.f,
 * which DSTheme reads through its composer.
 */
package app.theme;

import h1.o1_2;
import h1.q1_2;

import m0.j2_2;
import m0.x_2;

public abstract class DSColors {

    /**
     * These final tones are assigned in the static block rather than inline. Each feeds exactly
     * one palette or the DSStaticColors bundle; colorTone46 is the only one read twice, because it
     * also serves as the default dynamic seed.
     */
    private static final long colorTone01;
    private static final long colorTone02;
    private static final long colorTone03;
    private static final long colorTone04;
    private static final long colorTone05;
    private static final long colorTone06;
    private static final long colorTone07;
    private static final long colorTone08;
    private static final long colorTone09;
    private static final long colorTone10;
    private static final long colorTone11;
    private static final long colorTone12;
    private static final long colorTone13;
    private static final long colorTone14;
    private static final long colorTone15;
    private static final long colorTone16;
    private static final long colorTone17;
    private static final long colorTone18;
    private static final long colorTone19;
    private static final long colorTone20;
    private static final long colorTone21;
    private static final long colorTone22;
    private static final long colorTone23;
    private static final long colorTone24;
    private static final long colorTone25;
    private static final long colorTone26;
    private static final long colorTone27;
    private static final long colorTone28;
    private static final long colorTone29;
    private static final long colorTone30;
    private static final long colorTone31;
    private static final long colorTone32;
    private static final long colorTone33;
    private static final long colorTone34;
    private static final long colorTone35;
    private static final long colorTone36;
    private static final long colorTone37;
    private static final long colorTone38;
    private static final long colorTone39;
    private static final long colorTone40;
    private static final long colorTone41;
    private static final long colorTone42;
    private static final long colorTone43;
    private static final long colorTone44;
    private static final long colorTone45;
    private static final long colorTone46;
    private static final long colorTone47;
    private static final long colorTone48;
    private static final long colorTone49;
    private static final long colorTone50;
    private static final long colorTone51;
    private static final long colorTone52;

    /**
     * Dark palettes take nine consecutive distinct tones, one per slot, here colorTone44 through
     * colorTone52, and pass null as the last constructor argument.
     */
    private static final ColorPalette createDarkDynamicColors() {
        return new ColorPalette(colorTone44, colorTone45, colorTone46, colorTone47, colorTone48, colorTone49, colorTone50, colorTone51, colorTone52, null);
    }

    /**
     * The high-contrast palettes come as a pair: the dark one uses colorTone17 through colorTone25
     * and the light one uses colorTone26 through colorTone34.
     */
    private static final ColorPalette createDarkHighContrast() {
        return new ColorPalette(colorTone17, colorTone18, colorTone19, colorTone20, colorTone21, colorTone22, colorTone23, colorTone24, colorTone25, null);
    }

    private static final ColorPalette createDarkStaticColors() {
        return new ColorPalette(colorTone35, colorTone36, colorTone37, colorTone38, colorTone39, colorTone40, colorTone41, colorTone42, colorTone43, null);
    }

    /**
     * Light palettes reuse one base tone for their first three slots. Here colorTone10 fills slots
     * one to three, and colorTone11 through colorTone16 fill slots four to nine.
     */
    private static final ColorPalette createLightDynamicColors() {
        long baseColor = colorTone10;
        return new ColorPalette(withToneAlpha(baseColor, -0.1f), withToneAlpha(baseColor, -0.05f), baseColor, colorTone11, colorTone12, colorTone13, colorTone14, colorTone15, colorTone16, null);
    }

    private static final ColorPalette createLightHighContrast() {
        return new ColorPalette(colorTone26, colorTone27, colorTone28, colorTone29, colorTone30, colorTone31, colorTone32, colorTone33, colorTone34, null);
    }

    /**
     * Has the same shape as the light dynamic builder: colorTone03 is the base, repeated three
     * times, and colorTone04 through colorTone09 follow it.
     */
    private static final ColorPalette createLightStaticColors() {
        long baseColor = colorTone03;
        return new ColorPalette(withToneAlpha(baseColor, -0.1f), withToneAlpha(baseColor, -0.05f), baseColor, colorTone04, colorTone05, colorTone06, colorTone07, colorTone08, colorTone09, null);
    }

    // The alpha offset is ignored; the color is returned unchanged.
    private static final long withToneAlpha(long $this$withToneAlpha_u2dZwjIg4E, float alpha) {
        return $this$withToneAlpha_u2dZwjIg4E;
    }

    /**
     * The arguments are positional: the two single tones, then light static, light dynamic, dark
     * high contrast, light high contrast, dark static and dark dynamic. This order does not
     * alternate light and dark, so the DSStaticColors parameter order decides what each palette
     * means, and swapping two arguments would swap those palettes for every reader without any
     * error.
     */
    private static final DSStaticColors createDefaultStaticColors() {
        DSStaticColors staticColors = new DSStaticColors(colorTone01, colorTone02, createLightStaticColors(), createLightDynamicColors(), createDarkHighContrast(), createLightHighContrast(), createDarkStaticColors(), createDarkDynamicColors(), null);
        return staticColors;
    }

    /**
     * Passes mask 1, and 1 & 1 is nonzero, so the seed becomes null and provideDynamicColors uses
     * colorTone46. The result therefore holds colorTone46 in its first three slots, not the
     * colorTone44, colorTone45, colorTone46 start of createDarkDynamicColors.
     */
    private static final ColorPalette createDefaultDynamicColors() {
        return provideDynamicColors$default(null, 1, null);
    }

    /**
     * Java runs static initializers in textual order, so these fields are initialized before the
     * static block below. The builder references read the tones only when invoked, so they see
     * assigned tones only if they run after that block has finished.
     */
    private static final j2_2 dynamicColorsLocal = x_2.f(DSColors::createDefaultDynamicColors);
    private static final j2_2 staticColorsLocal = x_2.f(DSColors::createDefaultStaticColors);

    static {
        long tone01 = q1_2.d(4294440951L);
        colorTone01 = tone01;
        long tone02 = q1_2.d(4285887861L);
        colorTone02 = tone02;
        long tone03 = q1_2.d(3758096384L);
        colorTone03 = tone03;
        long tone04 = q1_2.d(3422552064L);
        colorTone04 = tone04;
        long tone05 = q1_2.d(2566914048L);
        colorTone05 = tone05;
        long tone06 = q1_2.b(1627389952);
        colorTone06 = tone06;
        long tone07 = q1_2.b(855638016);
        colorTone07 = tone07;
        long tone08 = q1_2.b(520093696);
        colorTone08 = tone08;
        long tone09 = q1_2.b(134217728);
        colorTone09 = tone09;
        long tone10 = q1_2.d(4294967295L);
        colorTone10 = tone10;
        long tone11 = q1_2.d(3875536895L);
        colorTone11 = tone11;
        long tone12 = q1_2.d(3439329279L);
        colorTone12 = tone12;
        long tone13 = q1_2.d(2583691263L);
        colorTone13 = tone13;
        long tone14 = q1_2.b(1728053247);
        colorTone14 = tone14;
        long tone15 = q1_2.b(872415231);
        colorTone15 = tone15;
        long tone16 = q1_2.b(452984831);
        colorTone16 = tone16;
        long tone17 = q1_2.d(4294943013L);
        colorTone17 = tone17;
        long tone18 = q1_2.d(4294947621L);
        colorTone18 = tone18;
        long tone19 = q1_2.d(4294951973L);
        colorTone19 = tone19;
        long tone20 = q1_2.d(3875521573L);
        colorTone20 = tone20;
        long tone21 = q1_2.d(3439313957L);
        colorTone21 = tone21;
        long tone22 = q1_2.d(2583675941L);
        colorTone22 = tone22;
        long tone23 = q1_2.b(1728037925);
        colorTone23 = tone23;
        long tone24 = q1_2.b(1040172069);
        colorTone24 = tone24;
        long tone25 = q1_2.b(520078373);
        colorTone25 = tone25;
        long tone26 = q1_2.d(4290649670L);
        colorTone26 = tone26;
        long tone27 = q1_2.d(4292092232L);
        colorTone27 = tone27;
        long tone28 = q1_2.d(4292816976L);
        colorTone28 = tone28;
        long tone29 = q1_2.d(3437178960L);
        colorTone29 = tone29;
        long tone30 = q1_2.d(2581540944L);
        colorTone30 = tone30;
        long tone31 = q1_2.b(1725902928);
        colorTone31 = tone31;
        long tone32 = q1_2.b(870264912);
        colorTone32 = tone32;
        long tone33 = q1_2.b(450834512);
        colorTone33 = tone33;
        long tone34 = q1_2.b(232730704);
        colorTone34 = tone34;
        long tone35 = q1_2.d(4279922265L);
        colorTone35 = tone35;
        long tone36 = q1_2.d(4279728737L);
        colorTone36 = tone36;
        long tone37 = q1_2.d(4279469673L);
        colorTone37 = tone37;
        long tone38 = q1_2.d(3423831657L);
        colorTone38 = tone38;
        long tone39 = q1_2.d(2568193641L);
        colorTone39 = tone39;
        long tone40 = q1_2.b(1712555625);
        colorTone40 = tone40;
        long tone41 = q1_2.b(856917609);
        colorTone41 = tone41;
        long tone42 = q1_2.b(437487209);
        colorTone42 = tone42;
        long tone43 = q1_2.b(219383401);
        colorTone43 = tone43;
        long tone44 = q1_2.d(4279584449L);
        colorTone44 = tone44;
        long tone45 = q1_2.d(4279783128L);
        colorTone45 = tone45;
        long tone46 = q1_2.d(4280572903L);
        colorTone46 = tone46;
        long tone47 = q1_2.d(3424934887L);
        colorTone47 = tone47;
        long tone48 = q1_2.d(2569296871L);
        colorTone48 = tone48;
        long tone49 = q1_2.b(1713658855);
        colorTone49 = tone49;
        long tone50 = q1_2.b(858020839);
        colorTone50 = tone50;
        long tone51 = q1_2.b(438590439);
        colorTone51 = tone51;
        long tone52 = q1_2.b(220486631);
        colorTone52 = tone52;
    }

    /**
     * A non-null seed contributes the long returned by its w() call, and a null seed falls back to
     * colorTone46. Either way, the long goes through dynamicColorsFromSeed, so each call builds a
     * new palette.
     */
    public static final ColorPalette provideDynamicColors(o1_2 seedColor) {
        long colorValue;
        if(seedColor!=null) {
            colorValue = seedColor.w();
        }
        else {
            colorValue = colorTone46;
        }
        return dynamicColorsFromSeed(colorValue);
    }

    /**
     * Only bit 0 of i is tested. With i = 1 the seedColor is discarded even when it is non-null,
     * with i = 0 it is passed through, and obj is never read.
     */
    public static ColorPalette provideDynamicColors$default(o1_2 seedColor, int i, Object obj) {
        return provideDynamicColors((i & 1) != 0 ? null : seedColor);
    }

    /**
     * Slots one to three hold the seed itself. Slots four to nine each pass the seed to o1_2.m
     * with a first factor of 0.8, 0.6, 0.4, 0.2, 0.1 and 0.05 in turn, the other three floats set
     * to 0, and 14 and null last. With the fallback seed, slot three is colorTone46 and slot four
     * is o1_2.m(colorTone46, 0.8F, ...).
     */
    private static final ColorPalette dynamicColorsFromSeed(long $this$dynamicColorsFromSeed) {
        return new ColorPalette(withToneAlpha($this$dynamicColorsFromSeed, -0.1f), withToneAlpha($this$dynamicColorsFromSeed, -0.05f), $this$dynamicColorsFromSeed, o1_2.m($this$dynamicColorsFromSeed, 0.8F, 0.0F, 0.0F, 0.0F, 14, null), o1_2.m($this$dynamicColorsFromSeed, 0.6F, 0.0F, 0.0F, 0.0F, 14, null), o1_2.m($this$dynamicColorsFromSeed, 0.4F, 0.0F, 0.0F, 0.0F, 14, null), o1_2.m($this$dynamicColorsFromSeed, 0.2F, 0.0F, 0.0F, 0.0F, 14, null), o1_2.m($this$dynamicColorsFromSeed, 0.1F, 0.0F, 0.0F, 0.0F, 14, null), o1_2.m($this$dynamicColorsFromSeed, 0.05F, 0.0F, 0.0F, 0.0F, 14, null), null);
    }

    /**
     * Both getters return the single local created at class initialization, and DSTheme passes
     * that local to the composer's M call.
     */
    public static final j2_2 getDynamicColorsLocal() {
        return dynamicColorsLocal;
    }

    public static final j2_2 getStaticColorsLocal() {
        return staticColorsLocal;
    }
}
