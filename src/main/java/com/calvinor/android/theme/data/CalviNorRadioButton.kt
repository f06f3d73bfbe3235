/*
 * An AppCompatRadioButton that builds a TextViewCompoundDrawableTheme during construction,
 * attaches it with the app's theme holder and itself, and forwards each later applyConfig call to
 * it.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styles: Int = android.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, styles), Themeable {

    /**
     * This is assigned in init before applyTheme, which dereferences it.
     */
    private val theme: TextViewCompoundDrawableTheme

    init {
        theme = TextViewCompoundDrawableTheme()

        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    /**
     * This accepts any RadioButton; the constructor passes this view, and the default style
     * attribute is the platform radioButtonStyle.
     */
    fun applyTheme(dynamicTheme: ThemeHolder, themed: RadioButton) {
        theme.attach(dynamicTheme, themed)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }
}
