/*
 * Configures a ContentState paint from a PrivateEvent style: text size, typeface through the
 * caller's loader, locale, font features, scale and skew, color, brush, shadow, decoration, draw
 * style and letter spacing. Size and scaleX are set before letter spacing because sp spacing is
 * divided by their product. What the paint does not take on comes back as a smaller PrivateEvent
 * from resolveStyleOverride, or as null. applyPaintFlags separately sets subpixel and hinting
 * state.
 */
package app.text2

import android.graphics.Paint
import android.graphics.Typeface
import app.geometry.RowMapper
import app.locale2.LocaleTag
import font.TypefaceFamily
import font.TypefaceStyle
import font.TypefaceSynthesis
import font.TypefaceWeight
import graphics.ButtonIcon
import paint.ContentState
import text.PrivateEvent
import textstyle.ChannelMode
import textstyle.ConnectedUser
import textstyle.SearchChannelCommand
import unit.AccountPreferencesDataSource
import unit.AssignmentListViewModel
import unit.ColumnMapper

object TextStyleApplier {
  fun applyTextStyle(
    paint: ContentState,
    style: PrivateEvent,
    typefaceLoader: (TypefaceFamily?, TypefaceWeight, TypefaceStyle, TypefaceSynthesis) -> Typeface,
    density: AccountPreferencesDataSource,
    applyBlurFallback: Boolean,
  ): PrivateEvent? {
      // Font size
      when (style.fontSize.type) {
          // A fontSize type that is neither Sp nor Em matches no branch and leaves the size
          // unchanged.
          ColumnMapper.Sp -> {
              // sp needs density conversion
              paint.setTextSize(density.toPx(style.fontSize))
          }

          // For example, a 16px size with 1.5em gives 24px, so the result depends on the size the
          // paint already held.
          ColumnMapper.Em -> {
              // em multiplies the base text size
              paint.setTextSize(paint.getTextSize() * style.fontSize.value)
          }
      }

      // Typeface
      if (hasFontSource(style)) {
          // Weight and style default to Normal and synthesis to All, while the family is passed as
          // is and may be null.
          paint.setTypeface(
              typefaceLoader(
                  style.fontFamily,
                  style.fontWeight ?: TypefaceWeight.Normal,
                  style.fontStyle ?: TypefaceStyle.Normal,
                  style.fontSynthesis ?: TypefaceSynthesis.All,
              ),
          )
      }

      // Locale
      if (style.localeList != null && style.localeList != LocaleTag.current) {
          // Skipped when the style's locale is null or already equals LocaleTag.current.
          LocaleSpanHelper.setTextLocales(paint, style.localeList)
      }

      // Font features
      if (style.fontFeatureSettings != null && style.fontFeatureSettings != "") {
          paint.setFontFeatureSettings(style.fontFeatureSettings)
      }
      if (style.textGeometricTransform != null && style.textGeometricTransform != ChannelMode.None) {
          // scaleX stacks onto paint scaleX rather than overwriting it
          paint.setTextScaleX(paint.getTextScaleX() * style.textGeometricTransform.scaleX)
          // Skew accumulates by addition: an existing 0.1 plus a transform skew of -0.25 gives
          // -0.15.
          paint.setTextSkewX(paint.getTextSkewX() + style.textGeometricTransform.skewX)
      }

      paint.applyColor(style.color)
      paint.applyBrush(style.brush, RowMapper.Unspecified, style.alpha)
      paint.applyShadow(style.shadow)
      paint.applyTextDecoration(style.textDecoration)
      paint.applyDrawStyle(style.drawStyle)

      // Letter spacing: sp is converted to px and taken relative to the scaled text size
      if (style.letterSpacing.type == ColumnMapper.Sp && style.letterSpacing.value != 0f) {
          // Example: a 20px size with scaleX 1 gives a base of 20, and 2sp converting to 4px gives
          // a spacing of 4 / 20 = 0.2. A zero base or a zero sp value leaves the spacing
          // unchanged.
          val baseTextSize = paint.getTextSize() * paint.getTextScaleX()
          val sp = density.toPx(style.letterSpacing)
          if (baseTextSize != 0f) {
              paint.setLetterSpacing(sp / baseTextSize)
          }
      } else if (style.letterSpacing.type == ColumnMapper.Em) {
          paint.setLetterSpacing(style.letterSpacing.value)
      }

      // Returns a style with the remaining letter spacing, background and baseline shift,
      // or null if none of them is set.
      return resolveStyleOverride(style.letterSpacing, applyBlurFallback, style.background, style.baselineShift)
  }

    /**
     * Returns Float.MIN_VALUE, the smallest positive Float, for exactly zero and returns the input
     * otherwise.
     */
    fun replaceZeroWithMin(f: Float): Float = if (f == 0f) Float.MIN_VALUE else f

  private fun resolveStyleOverride(
    letterSpacing: AssignmentListViewModel, // <sp, em>
    applyBlurFallback: Boolean,
    shadowColor: ButtonIcon, // Color or Unspecified if unresolved
    shadow: SearchChannelCommand?,
  ): PrivateEvent? {
      // Letter spacing is kept only for a nonzero sp value with applyBlurFallback on. The
      // background is kept only when it is neither Unspecified nor Transparent, and the baseline
      // shift only when it is non-null and not None. Parts not kept become Unspecified or null.
      val hasBlur = applyBlurFallback && letterSpacing.type == ColumnMapper.Sp &&
        letterSpacing.value != 0f
      val hasShadowColor = shadowColor != ButtonIcon.Unspecified &&
        shadowColor != ButtonIcon.Transparent
      val hasShadow = (shadow != null && shadow != SearchChannelCommand.None)
      return (
        if (hasBlur || hasShadowColor || hasShadow) {
            val appliedLetterSpacing = if (hasBlur) {
                letterSpacing
            } else {
                AssignmentListViewModel.Unspecified
            }
            val appliedShadowColor = if (hasShadowColor) {
                shadowColor
            } else {
                ButtonIcon.Unspecified
            }
            val appliedShadow = if (hasShadow) {
                shadow
            } else {
                null
            }
            PrivateEvent(
              letterSpacing = appliedLetterSpacing,
              baselineShift = appliedShadow,
              background = appliedShadowColor,
            )
        } else {
            null
        }
      )
  }

    /**
     * fontSynthesis alone does not count, so a style that sets only synthesis leaves the typeface
     * untouched.
     */
    fun hasFontSource(style: PrivateEvent): Boolean =
      style.fontFamily != null || style.fontStyle != null || style.fontWeight != null

  fun applyPaintFlags(paint: ContentState, hdr: ConnectedUser?) {
      // A null argument falls back to ConnectedUser.Default, whose subpixel setting then sets or
      // clears the subpixel bit.
      val flags = hdr ?: ConnectedUser.Default
      if (flags.subpixelPositioning) {
          paint.setFlags(paint.getFlags() or Paint.SUBPIXEL_TEXT_FLAG)
      } else {
          paint.setFlags(paint.getFlags() and Paint.SUBPIXEL_TEXT_FLAG.inv())
      }
      val hintingPref = flags.hinting
      // Linear also sets LINEAR_TEXT_FLAG. Hinted and Unhinted only change the hinting, and any
      // other value changes nothing after the subpixel step.
      if (hintingPref == ConnectedUser.Hinting.Linear) {
          paint.setFlags(paint.getFlags() or Paint.LINEAR_TEXT_FLAG)
          paint.setHinting(Paint.HINTING_OFF)
      } else if (hintingPref == ConnectedUser.Hinting.Hinted) {
          paint.getFlags().let { }
          paint.setHinting(Paint.HINTING_ON)
      } else if (hintingPref == ConnectedUser.Hinting.Unhinted) {
          paint.getFlags().let { }
          paint.setHinting(Paint.HINTING_OFF)
      } else {
          paint.getFlags().let { }
      }
  }
}
