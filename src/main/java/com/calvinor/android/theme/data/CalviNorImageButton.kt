/*
 * An AppCompatImageButton that creates an AppCompatImageButtonTheme during construction, attaches
 * it with the app's theme holder and itself, and forwards each later applyConfig call to it.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorImageButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styles: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attributeSet, styles),
    Themeable {
    /**
     * This is assigned in init before applyTheme, which dereferences it.
     */
    private val theme: AppCompatImageButtonTheme

    init {
        theme = AppCompatImageButtonTheme()

        // By default the button uses the AppCompat imageButtonStyle attribute, and this theme is
        // layered over that style.
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: AppCompatImageButton) {
        theme.attach(dynamicTheme, themed)
    }
}
