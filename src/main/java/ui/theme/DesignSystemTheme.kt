package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.DSDimensions
import app.theme.DSStaticColors
import app.theme.DSTheme
import app.theme.DSTypography
import com.calvinor.android.R

/**
 * Outside any provider, reads get true (as the enabled local of DesignSystemThemeKt).
 */
internal val LocalHasPrimaryAsBackground = staticCompositionLocalOf { true }

/**
 * The Kotlin form of DesignSystemTheme.java: each getter reads the current tokens during
 * composition. The tokens carry the names that the callers read; where the first design system
 * (DSTheme) has the token, its value is used, otherwise a plain value of the same kind.
 */
object DesignSystemTheme {
    val colors: DesignSystemColors
        @Composable @ReadOnlyComposable get() = DesignSystemColors(DSTheme.staticColors, DSTheme.dynamicColors)

    val typography: DesignSystemTypography
        @Composable @ReadOnlyComposable get() = DesignSystemTypography(DSTheme.typography)

    val dimensions: DesignSystemDimensions
        @Composable @ReadOnlyComposable get() = DesignSystemDimensions(DSTheme.dimensions)

    val hasPrimaryAsBackground: Boolean
        @Composable @ReadOnlyComposable get() = LocalHasPrimaryAsBackground.current

    /** The colours under the other names the callers read them by. */
    val Colors: DesignSystemColors
        @JvmName("getColorsAlias") @Composable @ReadOnlyComposable get() = colors

    val ColorSystem: DesignSystemColors
        @Composable @ReadOnlyComposable get() = colors

    val Palette: DesignSystemColors
        @Composable @ReadOnlyComposable get() = colors

    val dimens: DesignSystemDimensions
        @Composable @ReadOnlyComposable get() = dimensions

    val Dimensions: DesignSystemDimensions
        @JvmName("getDimensionsAlias") @Composable @ReadOnlyComposable get() = dimensions

    val Typography: DesignSystemTypography
        @JvmName("getTypographyAlias") @Composable @ReadOnlyComposable get() = typography

    val Style: DesignSystemTypography
        @Composable @ReadOnlyComposable get() = typography

    /** The layout unit that the expanded title measures in: 1.El is 10dp, so 1.6.El is 16dp. */
    val Number.El: Dp get() = (toFloat() * 10).dp

    /** The icon sizes: the default one is the first design system's extra small size. */
    val IconSize: IconSizes get() = IconSizes

    object IconSizes { val Default = IconSizeSpec(DSDimensions.Size().xs) }

    class IconSizeSpec(val size: Dp)

    /**
     * The colours of the two button styles: primary is filled with the customer's colour, secondary
     * is light with the customer's colour, or the dark one as its variant, on it.
     */
    object ButtonColors {
        val primary: ButtonColorSet
            @Composable @ReadOnlyComposable get() = colors.let {
                ButtonColorSet(content = it.white.main, contentVariant = it.light.main, background = it.customer.main)
            }

        val secondary: ButtonColorSet
            @Composable @ReadOnlyComposable get() = colors.let {
                ButtonColorSet(content = it.customer.main, contentVariant = it.dark.main, background = it.light.main)
            }
    }

    /**
     * The themes that screens name for their plain colours (background, grey and the palettes):
     * the first design system's static colours of the theme in force.
     */
    object Base {
        val colors: DSStaticColors
            @Composable @ReadOnlyComposable get() = DSTheme.staticColors
    }

    object Dark {
        val colors: DSStaticColors
            @Composable @ReadOnlyComposable get() = DSTheme.staticColors
    }

    /** The images drawn where content has none of its own. */
    object Images {
        /** Shown while an image loads and where there is none: a grey disc. */
        val placeholder: Int = R.drawable.placeholder
    }
}

/** A button style's colours: its text and icons, their variant, and what the button is filled with. */
class ButtonColorSet(val content: Color, val contentVariant: Color, val background: Color)

/** The colours as the files that import ui.theme.ColorSystem read them. */
val ColorSystem: DesignSystemColors
    @Composable @ReadOnlyComposable get() = DesignSystemTheme.colors

/**
 * One colour family under the shade names the callers use: the strong shade, the secondary one,
 * a faint one and a background one.
 */
class ColorFamily(
    private val strongShade: Color,
    private val secondaryShade: Color,
    private val faintShade: Color,
    private val backgroundShade: Color
) {
    constructor(palette: ColorPalette) :
        this(palette.primary, palette.secondary, palette.tertiary, palette.highlight)

    /** A single colour gets its tints by alpha, as colorPalette() of DesignSystemThemeKt makes them. */
    constructor(color: Color) :
        this(color, color.copy(alpha = 0.6F), color.copy(alpha = 0.4F), color.copy(alpha = 0.1F))

    val main get() = strongShade
    val base get() = strongShade
    val strong get() = strongShade
    val high get() = strongShade
    val primary get() = strongShade
    val normal get() = strongShade
    val regular get() = strongShade
    val text get() = strongShade
    val title get() = strongShade
    val textPrimary get() = strongShade
    val content get() = strongShade
    val icon get() = strongShade
    val foreground get() = strongShade
    val dark get() = strongShade
    val darkest get() = strongShade
    val enabled get() = strongShade
    /** The third slot of colorPalette()'s set, the colour itself. */
    val color3 get() = strongShade

    val secondary get() = secondaryShade
    val medium get() = secondaryShade
    val muted get() = secondaryShade
    val soft get() = secondaryShade
    val low get() = secondaryShade
    val secondaryText get() = secondaryShade
    val subtitle get() = secondaryShade
    val grey get() = secondaryShade
    val textSecondary get() = secondaryShade

    val faint get() = faintShade
    val tertiary get() = faintShade
    /** colorPalette()'s sixth and seventh slots, the colour at 0.4 and 0.2 alpha. */
    val color6 get() = faintShade
    val color7 get() = faintShade
    val disabled get() = faintShade
    val faintest get() = faintShade
    val hint get() = faintShade
    val subtle get() = faintShade
    val faded get() = faintShade
    val light get() = faintShade
    val lighter get() = faintShade
    val lightest get() = faintShade
    val pale get() = faintShade
    val tint get() = faintShade
    val outline get() = faintShade
    val border get() = faintShade
    val divider get() = faintShade
    val rippleColor get() = faintShade

    val background get() = backgroundShade
    val surface get() = backgroundShade
    val container get() = backgroundShade
    val fieldBackground get() = backgroundShade
    val overflowBackground get() = backgroundShade
    val onPrimary get() = backgroundShade
    val contrast get() = backgroundShade
}

/**
 * The colour families: the first design system's static palettes, its dynamic (customer) palette,
 * and its background and grey colours.
 */
class DesignSystemColors(staticColors: DSStaticColors, dynamicColors: ColorPalette) {
    val dark = ColorFamily(staticColors.dark)
    val light = ColorFamily(staticColors.light)
    val yellow = ColorFamily(staticColors.yellow)
    val red = ColorFamily(staticColors.red)
    val green = ColorFamily(staticColors.green)
    val blue = ColorFamily(staticColors.blue)
    val customer = ColorFamily(dynamicColors)
    val primary = customer
    val accent = customer
    val background = ColorFamily(staticColors.background)
    val grey = ColorFamily(staticColors.grey)
    val content = dark
    val text = dark
    val neutral = dark
    val error = red
    val warning = yellow
    val white = ColorFamily(Color.White)
    @get:JvmName("getDarkAlias")
    val Dark = dark
    @get:JvmName("getLightAlias")
    val Light = light
}

/**
 * Text styles under the callers' names, each one of the first design system's styles.
 */
class DesignSystemTypography(typography: DSTypography) {
    val headline = typography.headLine
    val heading = typography.headLine
    val titleLarge = typography.headLine
    val h2 = typography.headLine
    val title = typography.title
    val titleMedium = typography.title
    val titleSmall = typography.title
    val h6 = typography.title
    val subtitle = typography.subTittle1
    val callout = typography.subTittle1
    val label = typography.subTittle2
    val body = typography.body
    val body2 = typography.body
    val bodyText = typography.body
    val value = typography.body
    val bodySmall = typography.caption
    val caption = typography.caption
    val overline = typography.caption
    val button: TextStyle = typography.button
}

/**
 * Spacing and sizes in dp under the callers' names; those the first design system names take its
 * values.
 */
class DesignSystemDimensions(dimensions: DSDimensions) {
    val spacing = Spacing(dimensions.spacing)
    val spacingMedium = spacing
    val sizes = Sizes(dimensions.size)
    val iconSizes = sizes
    val avatar = sizes
    val space = Space(dimensions.spacing)
    val button = Button(dimensions.spacing)
    val kpi = Kpi(dimensions.spacing)

    class Spacing(spacing: DSDimensions.Spacing) {
        val extraSmall = spacing.tiny
        val xs = spacing.tiny
        val gap = spacing.tiny
        val inner = spacing.tiny
        val insideItem = spacing.tiny
        val line = spacing.tiny
        val compact = spacing.tiny
        val small = spacing.regular
        val s = spacing.regular
        val regular = spacing.regular
        val item = spacing.regular
        val itemGap = spacing.regular
        val itemSpacing = spacing.regular
        val betweenItems = spacing.regular
        val tagPadding = spacing.regular
        val paragraph = spacing.regular
        val medium = spacing.medium
        val m = spacing.medium
        val normal = spacing.medium
        val content = spacing.medium
        val padding = spacing.medium
        val screen = spacing.medium
        val itemPadding = spacing.medium
        val contentPadding = spacing.medium
        val listPadding = spacing.medium
        val horizontal = spacing.medium
        val vertical = spacing.medium
        val top = spacing.medium
        val bottom = spacing.medium
        val leading = spacing.medium
        val start = spacing.medium
        val inset = spacing.medium
        val gutter = spacing.medium
        val socialDataTop = spacing.medium
        val indicatorBottomPadding = spacing.medium
        val large = spacing.big
        val wide = spacing.big
        val outer = spacing.big
        val section = spacing.huge
        val sectionPadding = spacing.huge
        val screenPadding = spacing.big
        val pageSpacing = spacing.huge
    }

    class Sizes(size: DSDimensions.Size) {
        val extraSmall = size.xxs
        val small = size.xs
        val icon = size.xs
        val iconSize = size.xs
        val medium = size.s
        val avatar = size.m
        val circleSize = size.m
        val minTouchSize: Dp = 48.dp
        val minHeight: Dp = 48.dp
        val minItemHeight: Dp = 56.dp
        /** The pager indicator's bar: one dot's slot (8dp dot spacing and 5dp padding on each side). */
        val indicatorHeight: Dp = 18.dp
        val large = size.l
    }

    class Space(spacing: DSDimensions.Spacing) {
        val spaceXxs: Dp = 2.dp
        val spaceXs = spacing.tiny
        val spaceS = spacing.regular
        val top = spacing.medium
    }

    class Button(spacing: DSDimensions.Spacing) {
        val spacing = spacing.regular
        val horizontal = spacing.big
        val padding = spacing.regular
    }

    class Kpi(spacing: DSDimensions.Spacing) {
        val innerSpacing = spacing.tiny
        val outerSpacing = spacing.medium
    }
}
