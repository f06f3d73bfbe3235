/*
 * Combines, interpolates and fills in defaults for HelpItem text styles. merge lays non-default
 * arguments over a base style, lerp blends each field of two styles by a fraction, and
 * withDefaults turns each default marker into a concrete value. Each field uses its own marker for
 * "inherit": defaultValue() for Int-coded fields, null for object fields, and a raw unit type of 0
 * for the size.
 */
package app.text.style

import compose.unit.LayoutDirection
import compose.unit.TextUnit
import textstyle.FontFamily
import textstyle.FontWeight
import textstyle.Shadow
import textstyle.TextAlign
import textstyle.TextDecoration
import textstyle.TextDefaults
import textstyle.TextDirection

object TextStyleUtils {
    /**
     * The packed unspecified unit that withDefaults writes back when the base size has no unit.
     */
    private val unspecified: Long = TextUnit.unspecifiedPacked

    /**
     * Arguments arrive in a different order from HelpItem's constructor, and the final call
     * reorders them. For example, if every argument is its default marker except a textAlign that
     * differs from the base, the result copies the base and changes only textAlign.
     */
    fun merge(
        base: HelpItem,
        fontStyle: Int,
        fontWeight: Int,
        fontSize: Long,
        fontFamily: FontFamily?,
        paragraphStyle: PlatformParagraphStyle?,
        textDecoration: TextDecoration?,
        textAlign: Int,
        textDirection: Int,
        shadow: Shadow?,
    ): HelpItem {
        // A raw unit type of 0 marks an unspecified size
        if ((fontStyle == TextDefaults.defaultValue() || fontStyle == base.fontStyle) &&
            (TextUnit.rawType(fontSize) == 0L || TextUnit.equalsPacked(fontSize, base.fontSize)) &&
            (fontFamily == null || fontFamily == base.fontFamily) &&
            (fontWeight == FontWeight.defaultValue() || fontWeight == base.fontWeight) &&
            (paragraphStyle == null || paragraphStyle == base.paragraphStyle) &&
            (textDecoration == null || textDecoration == base.textDecoration) &&
            (textAlign == TextAlign.defaultValue() || textAlign == base.textAlign) &&
            (textDirection == TextDirection.defaultValue() || textDirection == base.textDirection) &&
            (shadow == null || shadow == base.shadow)
        ) {
            // Nothing would change, so the base style is returned as it is
            return base
        }

        // Each field takes the argument unless the argument is its default marker, so a fontSize
        // with raw type 0 keeps base.fontSize.
        val newFontSize = if (TextUnit.rawType(fontSize) == 0L) base.fontSize else fontSize
        val newFontFamily = fontFamily ?: base.fontFamily
        val newFontStyle = if (fontStyle == TextDefaults.defaultValue()) base.fontStyle else fontStyle
        val newFontWeight = if (fontWeight == FontWeight.defaultValue()) base.fontWeight else fontWeight
        val newTextDecoration = textDecoration ?: base.textDecoration
        val newTextAlign = if (textAlign == TextAlign.defaultValue()) base.textAlign else textAlign
        val newTextDirection = if (textDirection == TextDirection.defaultValue()) base.textDirection else textDirection
        // The paragraph style is not a plain elvis like the other object fields; see
        // mergeParagraphStyle.
        val newParagraphStyle = mergeParagraphStyle(base, paragraphStyle)
        val newShadow = shadow ?: base.shadow

        return HelpItem(
            newFontStyle, newFontWeight, newFontSize, newFontFamily,
            newParagraphStyle, newTextDecoration, newTextAlign, newTextDirection, newShadow
        )
    }

    /**
     * Int-coded fields are wrapped in their value types so the typed lerp overloads apply, then
     * unwrapped with value. A null font family on either side counts as FontFamily.Default, and
     * the fraction is passed on without clamping.
     */
    fun lerp(start: HelpItem, stop: HelpItem, fraction: Float): HelpItem =
        HelpItem(
            fontStyle = lerp(TextDefaults.wrap(start.fontStyle), TextDefaults.wrap(stop.fontStyle), fraction).value,
            fontWeight = lerp(FontWeight.wrap(start.fontWeight), FontWeight.wrap(stop.fontWeight), fraction).value,
            fontSize = lerp(start.fontSize, stop.fontSize, fraction),
            fontFamily = textstyle.lerp(start.fontFamily ?: FontFamily.Default, stop.fontFamily ?: FontFamily.Default, fraction),
            paragraphStyle = lerpParagraphStyle(start.paragraphStyle, stop.paragraphStyle, fraction),
            textDecoration = lerp(start.textDecoration, stop.textDecoration, fraction),
            textAlign = lerp(TextAlign.wrap(start.textAlign), TextAlign.wrap(stop.textAlign), fraction).value,
            textDirection = lerp(TextDirection.wrap(start.textDirection), TextDirection.wrap(stop.textDirection), fraction).value,
            shadow = lerp(start.shadow, stop.shadow, fraction)
        )

    /**
     * The result is null only when both sides are null. A single null side becomes
     * PlatformParagraphStyle.DEFAULT, so the interpolation always has two values.
     */
    private fun lerpParagraphStyle(
        start: PlatformParagraphStyle?,
        stop: PlatformParagraphStyle?,
        fraction: Float
    ): PlatformParagraphStyle? = when {
        start == null && stop == null -> null
        else -> {
            lerp(
                start ?: PlatformParagraphStyle.DEFAULT,
                stop ?: PlatformParagraphStyle.DEFAULT,
                fraction
            )
        }
    }

    /**
     * PlatformParagraphStyle.merge returns its argument whenever that argument is non-null. The
     * result is therefore the given paragraphStyle when present, and base.paragraphStyle
     * otherwise.
     */
    private fun mergeParagraphStyle(
        base: HelpItem,
        paragraphStyle: PlatformParagraphStyle?
    ): PlatformParagraphStyle? {
        return when {
            base.paragraphStyle == null -> paragraphStyle
            paragraphStyle == null -> base.paragraphStyle
            else -> base.paragraphStyle!!.merge(paragraphStyle)
        }
    }

    /**
     * The weight is resolved against the layout direction. The paragraph style and text decoration
     * pass through unchanged and may stay null, while a null family or shadow becomes its Default.
     */
    fun withDefaults(base: HelpItem, direction: LayoutDirection): HelpItem =
        HelpItem(
            fontStyle = if (base.fontStyle == TextDefaults.defaultValue()) {
                TextDefaults.normalValue()
            } else {
                base.fontStyle
            },
            fontWeight = resolve(direction, base.fontWeight),
            fontSize = if (TextUnit.rawType(base.fontSize) == 0L) unspecified else base.fontSize,
            fontFamily = base.fontFamily ?: FontFamily.Default,
            paragraphStyle = base.paragraphStyle,
            textDecoration = base.textDecoration,
            textAlign = if (base.textAlign == TextAlign.defaultValue()) {
                TextAlign.normalValue()
            } else {
                base.textAlign
            },
            textDirection = if (base.textDirection == TextDirection.defaultValue()) {
                TextDirection.normalValue()
            } else {
                base.textDirection
            },
            shadow = base.shadow ?: Shadow.Default
        )
}
