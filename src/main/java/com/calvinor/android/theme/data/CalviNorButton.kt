/*
 * A MaterialButton whose themed style comes from its XML android:tag. The tag is read from the
 * constructor attributes and parsed into a ButtonMode, which builds the ButtonTheme. That theme is
 * then attached and receives each applyConfig call.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.google.android.material.button.MaterialButton
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr),
    Themeable {

    /**
     * This is assigned in init because the mode depends on the constructor attributes.
     */
    private val theme: ButtonTheme

    init {
        val androidNamespace = "http://schemas.android.com/apk/res/android"
        // When attrs is null, as when the button is created in code, tag is null and
        // ButtonTagParser.parse receives null.
        val tag = attrs?.getAttributeValue(androidNamespace, "tag")

        val mode = ButtonTagParser.parse(tag)
        theme = ButtonTheme(mode)

        // This must follow the theme assignment, since applyTheme dereferences theme.
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: Button) {
        theme.attach(dynamicTheme, themed)
    }
}
