/*
 * An image view that, on construction, attaches itself and the app's theme holder to an
 * ActivableImageTheme, so its tint is set by state; each applyConfig call is forwarded to that
 * delegate.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorActivableImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styles: Int = 0
) : AppCompatImageView(context, attributeSet, styles), Themeable {

    /**
     * The property initializer runs before the init block below, so the delegate already exists
     * when applyTheme uses it.
     */
    private val theme = ActivableImageTheme()

    init {
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: AppCompatImageView) {
        theme.attach(dynamicTheme, themed)
    }
}
