/*
 * Tints an attached AppCompatImageView's image according to the ImageTintMode fixed at
 * construction. Default mode builds pressed and normal colors from the config alone. Checkable
 * mode keeps the view's current tint as its base and adds the config color only for the checked
 * state. applyConfig uses the view inherited from ViewTheme, so attach must run first.
 */
package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import dynamictheme.ThemeStateSets
import theme.ThemeConfig
import com.calvinor.android.utils.colorWithOpacity

/**
 * A [AppCompatImageView] theming class.
 *
 * @property mode The tint mode this theming object should apply.
 */
internal class AppCompatImageViewTheme(private val mode: ImageTintMode) : ViewTheme<AppCompatImageView>() {

    companion object {
        const val NONE = 0
    }

    enum class ImageTintMode {
        Checkable,
        Default,
    }

    override fun applyConfig(config: ThemeConfig) {
        when (mode) {
            // Pressed comes before normal because ColorStateList returns the color of the first
            // state set that matches the view's state.
            ImageTintMode.Default -> {
                ImageViewCompat.setImageTintList(
                    view,
                    ColorStateList(
                        arrayOf(ThemeStateSets.pressed, ThemeStateSets.normal),
                        intArrayOf(
                            config.contentPrimaryColor.colorWithOpacity(97),
                            config.contentPrimaryColor,
                        ),
                    ),
                )
            }
            ImageTintMode.Checkable -> {
                // If no tint list is set yet, nothing is tinted. Otherwise the old defaultColor
                // stays the new default, so each later call keeps the same unchecked base.
                view.imageTintList?.let {
                    ImageViewCompat.setImageTintList(
                        view,
                        ColorStateList(
                            arrayOf(ThemeStateSets.checked, ThemeStateSets.pressed, ThemeStateSets.normal),
                            intArrayOf(
                                config.contentPrimaryColor,
                                it.defaultColor.colorWithOpacity(97),
                                it.defaultColor,
                            ),
                        ),
                    )
                }
                // This makes the drawable pick its color from the current checked or pressed state
                // right away.
                view.refreshDrawableState()
            }
        }
    }
}
