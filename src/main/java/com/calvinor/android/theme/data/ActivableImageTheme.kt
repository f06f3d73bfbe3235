/*
 * Tints an AppCompatImageView by state, using contentPrimaryColor while checked and
 * textSecondaryNormal otherwise.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import androidx.appcompat.widget.AppCompatImageView
import dynamictheme.ThemeStateSets
import theme.ThemeConfig

class ActivableImageTheme : ViewTheme<AppCompatImageView>() {

    override fun applyConfig(config: ThemeConfig) {
        // ColorStateList uses the first listed state set that matches, so checkedState is tested
        // before defaultState.
        val csl = ColorStateList(
            arrayOf(
                ThemeStateSets.checkedState,
                ThemeStateSets.defaultState
            ),
            intArrayOf(
                config.contentPrimaryColor,
                config.textSecondaryNormal
            )
        )

        // SRC_ATOP draws the tint only over the image's non-transparent pixels.
        view.imageTintMode = PorterDuff.Mode.SRC_ATOP
        view.imageTintList = csl
    }
}
