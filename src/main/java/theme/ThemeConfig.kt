/*
 * Immutable bundle of theme colours held as Int values, plus a placeholder Drawable, which
 * ThemeHolder passes to its listeners.
 */
package theme

import android.graphics.drawable.Drawable

/**
 * As a data class, equality compares every field, including the Drawable through its own equals.
 * ThemeHolder relies on this to skip notifying listeners when an equal config is assigned.
 */
data class ThemeConfig(
    val navigationPrimaryColor: Int,
    val navigationPrimaryDarkColor: Int,
    val navigationAccentColor: Int,
    val navigationIconColor: Int,
    val navigationHintTextColor: Int,
    val navigationTextColor: Int,
    val navigationTabIconNormalColor: Int,
    val navigationTabIconSelectedColor: Int,
    val contentPrimaryColor: Int,
    val contentOnPrimaryColor: Int,
    val contentPrimaryDarkColor: Int,
    val contentPrimaryLightColor: Int,
    val notificationColor: Int,
    val notificationLightColor: Int,
    val textSecondaryNormal: Int,
    val textSecondaryDisabled: Int,
    val laCustomD2: Int,
    val laCustomN: Int,
    val laCustomL1: Int,
    val laCustomL3: Int,
    val laCustomL5: Int,
    val laCustomL6: Int,
    val defaultPlaceholder: Drawable,
)
