/*
 * A text view whose theme style comes from its XML android:tag. TextTagParser turns the tag into
 * the value that builds a TextViewTheme, which is attached during construction and receives each
 * applyConfig call. scrollTo is overridden to do nothing.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

/**
 * A custom [TextView] that does not support scrolling.
 */
class CalviNorTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styles: Int = 0
) : AppCompatTextView(context, attributeSet, styles), Themeable {

    private val theme: TextViewTheme

    init {
        // When attributeSet is null, as when the view is created in code, tag is null and
        // TextTagParser.parse receives null.
        val androidNamespace = "http://schemas.android.com/apk/res/android"
        val tag = attributeSet?.getAttributeValue(androidNamespace, "tag")

        val textTag = TextTagParser.parse(tag)
        // This must be assigned before applyTheme below, which dereferences theme.
        theme = TextViewTheme(textTag)

        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: TextView) {
        theme.attach(dynamicTheme, themed)
    }

    // Disable scrolling
    override fun scrollTo(x: Int, y: Int) {
    }
}
