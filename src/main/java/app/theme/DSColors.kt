/*
 * Fixed colour tones are combined into nine-slot ColorPalette values: light and dark static,
 * dynamic and high-contrast palettes all go into one DSStaticColors, and a dynamic palette can
 * also be derived from a seed colour. Two static composition locals hand these out. Each local
 * builds its default from its factory only when a composition reads it and no provider above it
 * supplies a value. provideDynamicColors is the public way to get a seed-based palette, and
 * callers can pass its result to a provider of dynamicColorsLocal.
 */
package app.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Fixed color tones and the palettes built from them, exposed through two composition locals.
 * The Kotlin form of DSColors.java, which reads Compose through the composer and stays out of the
 * build.
 */
object DSColors {

    /**
     * Each tone is a packed ARGB Long passed to Color. Tones 01 and 02 go into DSStaticColors on
     * their own. Tones 03 and 10 are the bases of the light static and light dynamic palettes, and
     * the rest fill palettes in runs of consecutive numbers.
     */
    private val colorTone01 = Color(4294440951)
    private val colorTone02 = Color(4285887861)
    private val colorTone03 = Color(3758096384)
    private val colorTone04 = Color(3422552064)
    private val colorTone05 = Color(2566914048)
    private val colorTone06 = Color(1627389952)
    private val colorTone07 = Color(855638016)
    private val colorTone08 = Color(520093696)
    private val colorTone09 = Color(134217728)
    private val colorTone10 = Color(4294967295)
    private val colorTone11 = Color(3875536895)
    private val colorTone12 = Color(3439329279)
    private val colorTone13 = Color(2583691263)
    private val colorTone14 = Color(1728053247)
    private val colorTone15 = Color(872415231)
    private val colorTone16 = Color(452984831)
    private val colorTone17 = Color(4294943013)
    private val colorTone18 = Color(4294947621)
    private val colorTone19 = Color(4294951973)
    private val colorTone20 = Color(3875521573)
    private val colorTone21 = Color(3439313957)
    private val colorTone22 = Color(2583675941)
    private val colorTone23 = Color(1728037925)
    private val colorTone24 = Color(1040172069)
    private val colorTone25 = Color(520078373)
    private val colorTone26 = Color(4290649670)
    private val colorTone27 = Color(4292092232)
    private val colorTone28 = Color(4292816976)
    private val colorTone29 = Color(3437178960)
    private val colorTone30 = Color(2581540944)
    private val colorTone31 = Color(1725902928)
    private val colorTone32 = Color(870264912)
    private val colorTone33 = Color(450834512)
    private val colorTone34 = Color(232730704)
    private val colorTone35 = Color(4279922265)
    private val colorTone36 = Color(4279728737)
    private val colorTone37 = Color(4279469673)
    private val colorTone38 = Color(3423831657)
    private val colorTone39 = Color(2568193641)
    private val colorTone40 = Color(1712555625)
    private val colorTone41 = Color(856917609)
    private val colorTone42 = Color(437487209)
    private val colorTone43 = Color(219383401)
    private val colorTone44 = Color(4279584449)
    private val colorTone45 = Color(4279783128)
    private val colorTone46 = Color(4280572903)
    private val colorTone47 = Color(3424934887)
    private val colorTone48 = Color(2569296871)
    private val colorTone49 = Color(1713658855)
    private val colorTone50 = Color(858020839)
    private val colorTone51 = Color(438590439)
    private val colorTone52 = Color(220486631)

    /**
     * Each palette here takes nine consecutive tones in order: dark dynamic uses 44 to 52, dark
     * high contrast uses 17 to 25, and dark static uses 35 to 43.
     */
    private fun createDarkDynamicColors() = ColorPalette(colorTone44, colorTone45, colorTone46, colorTone47, colorTone48, colorTone49, colorTone50, colorTone51, colorTone52)

    private fun createDarkHighContrast() = ColorPalette(colorTone17, colorTone18, colorTone19, colorTone20, colorTone21, colorTone22, colorTone23, colorTone24, colorTone25)

    private fun createDarkStaticColors() = ColorPalette(colorTone35, colorTone36, colorTone37, colorTone38, colorTone39, colorTone40, colorTone41, colorTone42, colorTone43)

    /**
     * Slots one to three all come out as colorTone10, because withToneAlpha returns its receiver;
     * slots four to nine are tones 11 to 16.
     */
    private fun createLightDynamicColors(): ColorPalette {
        val baseColor = colorTone10
        return ColorPalette(baseColor.withToneAlpha(-0.1f), baseColor.withToneAlpha(-0.05f), baseColor, colorTone11, colorTone12, colorTone13, colorTone14, colorTone15, colorTone16)
    }

    /**
     * Light high contrast uses tones 26 to 34 in order.
     */
    private fun createLightHighContrast() = ColorPalette(colorTone26, colorTone27, colorTone28, colorTone29, colorTone30, colorTone31, colorTone32, colorTone33, colorTone34)

    /**
     * As with the light dynamic palette, slots one to three are all colorTone03 and slots four to
     * nine are tones 04 to 09.
     */
    private fun createLightStaticColors(): ColorPalette {
        val baseColor = colorTone03
        return ColorPalette(baseColor.withToneAlpha(-0.1f), baseColor.withToneAlpha(-0.05f), baseColor, colorTone04, colorTone05, colorTone06, colorTone07, colorTone08, colorTone09)
    }

    // The alpha offset is ignored; the color is returned unchanged.
    @Suppress("UNUSED_PARAMETER")
    private fun Color.withToneAlpha(alpha: Float): Color = this

    /**
     * Every palette argument has the same ColorPalette type, so swapping two of them still
     * compiles but puts the wrong palette in that slot. The order is the two single tones, then
     * light static, light dynamic, dark high contrast, light high contrast, dark static and dark
     * dynamic.
     */
    private fun createDefaultStaticColors() = DSStaticColors(colorTone01, colorTone02, createLightStaticColors(), createLightDynamicColors(), createDarkHighContrast(), createLightHighContrast(), createDarkStaticColors(), createDarkDynamicColors())

    val dynamicColorsLocal: ProvidableCompositionLocal<ColorPalette> = staticCompositionLocalOf { provideDynamicColors() }
    /**
     * With a static local, providing a new value recomposes the whole content under the provider,
     * not only the places that read it.
     */
    val staticColorsLocal: ProvidableCompositionLocal<DSStaticColors> = staticCompositionLocalOf { createDefaultStaticColors() }

    /**
     * A null seed falls back to colorTone46. For example, provideDynamicColors() gives a palette
     * whose first three slots are colorTone46, the same tone as the third slot of the dark dynamic
     * palette.
     */
    fun provideDynamicColors(seedColor: Color? = null): ColorPalette = dynamicColorsFromSeed(seedColor ?: colorTone46)

    /**
     * Slots one to three equal the seed because the alpha offset is ignored. Slots four to nine
     * take the seed at alpha 0.8, 0.6, 0.4, 0.2, 0.1 and 0.05 in that order.
     */
    private fun dynamicColorsFromSeed(seed: Color) = ColorPalette(
        seed.withToneAlpha(-0.1f), seed.withToneAlpha(-0.05f), seed,
        seed.copy(alpha = 0.8f), seed.copy(alpha = 0.6f), seed.copy(alpha = 0.4f),
        seed.copy(alpha = 0.2f), seed.copy(alpha = 0.1f), seed.copy(alpha = 0.05f),
    )
}
