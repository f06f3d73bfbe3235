/*
 * Chooses how GenericView draws the icon: Simple as a plain tinted image, WithBackground inside a
 * filled circle, where IconSize gives the circle's diameter, then the inner image's size.
 */
package app.ui.error

import androidx.annotation.DrawableRes
import ui.theme.Dimensions

sealed class UiIcon {
    enum class IconSize(val horizontal: Float, val vertical: Float) {
        L(horizontal = Dimensions().size.large, vertical = Dimensions().size.small),
        M(horizontal = Dimensions().size.medium, vertical = Dimensions().size.medium),
        XL(horizontal = Dimensions().size.extraLarge, vertical = Dimensions().size.large)
    }

    data class Simple(val size: IconSize, @DrawableRes val iconResId: Int): UiIcon()

    data class WithBackground(val size: IconSize, @DrawableRes val iconResId: Int): UiIcon()
}
