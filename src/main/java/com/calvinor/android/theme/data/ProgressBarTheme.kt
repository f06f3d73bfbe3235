/*
 * Tints every part of an attached ProgressBar with the config's contentPrimaryColor.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.ProgressBar
import theme.ThemeConfig

/**
 * A [ProgressBar] theming class.
 */
internal class ProgressBarTheme : ViewTheme<ProgressBar>() {
    companion object {
        const val NONE = 0
    }

    override fun applyConfig(config: ThemeConfig) {
        // valueOf gives one color for all states. The same list is shared by the primary,
        // secondary and indeterminate tints, so all three always match.
        val tintList = ColorStateList.valueOf(config.contentPrimaryColor)
        view.progressTintList = tintList
        view.secondaryProgressTintList = tintList
        view.indeterminateTintList = tintList
    }
}
