/*
 * Recolors an attached TextView in one of four styles fixed at construction. Each style changes a
 * different property. Primary and Activated replace the text colors, Link touches only link
 * colors, and Background tints the background and sets one flat text color.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.TextView
import dynamictheme.ThemeStateSets
import theme.ThemeConfig
import com.calvinor.android.utils.colorWithOpacity

/**
 * A [TextView] theming class.
 */
internal class TextViewTheme(
    private val mode: TextStyle,
) : ViewTheme<TextView>() {

    companion object {
        const val NONE = 0
    }

    /**
     * The style is chosen per instance; each value maps to one branch of applyConfig.
     */
    enum class TextStyle {
        Primary,
        Link,
        Activated,
        Background,
    }

    override fun applyConfig(config: ThemeConfig) {
        when (mode) {
            // Pressed text gets colorWithOpacity(97) of contentPrimaryColor, and all other states
            // get the color unchanged.
            TextStyle.Primary -> {
                view.setTextColor(
                    ColorStateList(
                        arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                        intArrayOf(
                            config.contentPrimaryColor.colorWithOpacity(97),
                            config.contentPrimaryColor,
                        ),
                    ),
                )
            }
            // Only link spans are recolored, darker when pressed, and the ordinary text color is
            // left as it was.
            TextStyle.Link -> {
                view.setLinkTextColor(
                    ColorStateList(
                        arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                        intArrayOf(
                            config.contentPrimaryDarkColor,
                            config.contentPrimaryColor,
                        ),
                    ),
                )
            }
            // This branch responds to the activated state rather than pressed: activated text uses
            // contentPrimaryDarkColor, and anything else uses textSecondaryNormal.
            TextStyle.Activated -> {
                view.setTextColor(
                    ColorStateList(
                        arrayOf(ThemeStateSets.activated, ThemeStateSets.normal),
                        intArrayOf(
                            config.contentPrimaryDarkColor,
                            config.textSecondaryNormal,
                        ),
                    ),
                )
            }
            // The background tint and the text color are both single colors, so pressing does not
            // change this style.
            TextStyle.Background -> {
                view.backgroundTintList = ColorStateList.valueOf(config.contentPrimaryColor)
                view.setTextColor(config.navigationPrimaryColor)
            }
        }
    }
}
