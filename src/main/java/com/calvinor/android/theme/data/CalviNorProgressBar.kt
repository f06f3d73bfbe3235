/*
 * A ProgressBar that builds a ProgressBarTheme during construction, attaches it with the app's
 * theme holder and itself, and forwards each later applyConfig call to it.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styles: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, styles), Themeable {

    /**
     * This is assigned in init before applyTheme, which dereferences it.
     */
    private val theme: ProgressBarTheme

    init {
        theme = ProgressBarTheme()

        // By default the bar uses the platform progressBarStyle, and this theme is applied on top
        // of it.
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: ProgressBar) {
        theme.attach(dynamicTheme, themed)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }
}
