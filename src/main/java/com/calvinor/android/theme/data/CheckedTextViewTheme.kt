/*
 * Recolors an attached CheckedTextView's text: checked items get the config's contentPrimaryColor,
 * while pressed and normal colors come from the view's existing default text color.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.CheckedTextView
import dynamictheme.ThemeStateSets
import theme.ThemeConfig
import com.calvinor.android.utils.colorWithOpacity

/**
 * A [CheckedTextView] theming class.
 */
internal class CheckedTextViewTheme : ViewTheme<CheckedTextView>() {

    companion object {
        const val NONE = 0
    }

    override fun applyConfig(config: ThemeConfig) {
        // Checked is listed first, so an item that is both checked and pressed shows the primary
        // color. The default color is carried over, so repeated calls keep the same base.
        view.setTextColor(
            ColorStateList(
                arrayOf(ThemeStateSets.checked, ThemeStateSets.pressed, ThemeStateSets.normal),
                intArrayOf(
                    config.contentPrimaryColor,
                    view.textColors.defaultColor.colorWithOpacity(97),
                    view.textColors.defaultColor,
                ),
            ),
        )
    }
}
