/*
 * Applies the primary style to an attached StatefulButton. The background uses the config's
 * contentPrimaryColor, and the icon, text and indeterminate indicator use navigationPrimaryColor.
 * Only the background and text change color when pressed.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import dynamictheme.ThemeStateSets
import theme.ThemeConfig
import com.calvinor.android.utils.colorWithOpacity
import com.calvinor.android.widget.StatefulButton

/**
 * A [StatefulButton] theming class that have a primary style.
 */
internal class StatefulButtonTheme : ViewTheme<StatefulButton>() {
    override fun applyConfig(config: ThemeConfig) {
        // Pressed uses colorWithOpacity(76) of the primary color, and normal uses it unchanged.
        // Pressed must come first, because ColorStateList takes the first state set that matches.
        view.backgroundTintList = ColorStateList(
            arrayOf(
                ThemeStateSets.pressed,
                ThemeStateSets.normal,
            ),
            intArrayOf(
                config.contentPrimaryColor.colorWithOpacity(76),
                config.contentPrimaryColor,
            ),
        )

        // This applies the new background tint to the button's current state straight away.
        view.refreshDrawableState()

        view.setIconColor(ColorStateList.valueOf(config.navigationPrimaryColor))

        // While pressed, the text switches to textSecondaryDisabled instead of the navigation
        // color.
        view.setTextColor(
            ColorStateList(
                arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                intArrayOf(
                    config.textSecondaryDisabled,
                    config.navigationPrimaryColor,
                ),
            ),
        )
        // This is a single color, the same as the icon, so it does not change with pressed state.
        view.setIndeterminateTint(ColorStateList.valueOf(config.navigationPrimaryColor))
    }
}
