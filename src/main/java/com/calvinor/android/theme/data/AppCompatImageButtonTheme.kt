/*
 * Tints the attached AppCompatImageButton's image with the config's contentPrimaryColor through
 * setColorFilter, using one color for every state.
 */
package com.calvinor.android.theme.data

import androidx.appcompat.widget.AppCompatImageButton
import theme.ThemeConfig

/**
 * A [AppCompatImageButton] theming class.
 */
internal class AppCompatImageButtonTheme : ViewTheme<AppCompatImageButton>() {

    companion object {
        const val NONE = 0
    }

    override fun applyConfig(config: ThemeConfig) {
        view.setColorFilter(config.contentPrimaryColor)
    }
}
