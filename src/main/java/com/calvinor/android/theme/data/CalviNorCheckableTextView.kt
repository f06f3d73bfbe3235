/*
 * An AppCompatCheckedTextView that builds a CheckedTextViewTheme during construction, hands it
 * itself and the app's theme holder, and forwards each later applyConfig call to it.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorCheckableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    styles: Int = android.R.attr.checkedTextViewStyle
) : AppCompatCheckedTextView(context, attrs, styles), Themeable {

    /**
     * Set in init before applyTheme runs, because applyTheme dereferences this field.
     */
    private val theme: CheckedTextViewTheme

    init {
        theme = CheckedTextViewTheme()

        // The default style attribute is the platform checkedTextViewStyle, so callers that omit
        // styles keep the standard look underneath the theme.
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: CheckedTextView) {
        theme.attach(dynamicTheme, themed)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }
}
