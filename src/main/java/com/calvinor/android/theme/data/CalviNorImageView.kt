/*
 * An AppCompatImageView that creates an AppCompatImageViewTheme in Default tint mode, attaches it
 * with the app's theme holder and itself during construction, and forwards each applyConfig call
 * to it.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styles: Int = 0
) : AppCompatImageView(context, attributeSet, styles), Themeable {
    private val theme: AppCompatImageViewTheme

    init {
        // Default mode, unlike the Checkable mode that CalviNorCheckableImageView uses for its
        // state-based tint.
        theme = AppCompatImageViewTheme(AppCompatImageViewTheme.ImageTintMode.Default)

        // This runs after the assignment above, because applyTheme dereferences theme.
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: AppCompatImageView) {
        theme.attach(dynamicTheme, themed)
    }
}
