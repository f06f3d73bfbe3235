package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.Button
import com.google.android.material.button.MaterialButton
import dynamictheme.ThemeStateSets
import theme.ThemeConfig

/**
 * Apply the dynamic theme to [CalviNorButton]
 *
 * Handles 3 styles:
 * - [ButtonMode.Outlined]
 * - [ButtonMode.Text]
 * - [ButtonMode.Contained]
 *
 * @param mode [ButtonMode] the specific style to apply.
 */
class ButtonTheme(
    private val mode: ButtonMode
) : ViewTheme<Button>() {

    enum class ButtonMode {
        Outlined,
        Text,
        Contained
    }

    override fun applyConfig(config: ThemeConfig) {
        val pressedState = ThemeStateSets.pressedState
        val defaultState = ThemeStateSets.defaultState
        // Pressed comes before default, which matches any state, so pressed must be checked first.
        val primaryColor = ColorStateList(
            arrayOf(pressedState, defaultState),
            intArrayOf(config.textSecondaryDisabled, config.contentPrimaryColor)
        )

        when (mode) {
            ButtonMode.Outlined -> {
                // Apply theme to button outline colors, if the view is a MaterialButton
                (view as? MaterialButton).apply {
                    // For a plain Button the cast gives null and the outline is left alone.
                    this?.strokeColor = primaryColor
                }

                // Apply theme to button text colors
                view.refreshDrawableState()
                view.setTextColor(primaryColor)
            }
            ButtonMode.Text -> {
                // Apply theme to button text colors
                view.setTextColor(primaryColor)
            }
            ButtonMode.Contained -> {
                // Apply theme to button background colors
                view.backgroundTintList = primaryColor

                // Background uses the primary colour, so the text uses the navigation primary
                // colour when not pressed.
                view.refreshDrawableState()
                val colorList = ColorStateList(
                    arrayOf(pressedState, defaultState),
                    intArrayOf(
                        config.textSecondaryDisabled,
                        config.navigationPrimaryColor
                    )
                )
                // Apply theme to button text colors
                view.setTextColor(colorList)
            }
        }
    }
}
