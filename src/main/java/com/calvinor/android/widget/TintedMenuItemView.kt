/*
 * A text view, styled as a borderless button by default, that gets the theme engine's styling
 * through a throttled applier on every attach and releases the applier on detach.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

class TintedMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.borderlessButtonStyle
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Each view creates its own applier from the engine instance for its context.
     */
    private val themeDelegate = ThrottledThemeApplier(ThemeEngine.getInstance(context))

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        themeDelegate.applyWithTag(this)
    }

    override fun onDetachedFromWindow() {
        themeDelegate.release()
        super.onDetachedFromWindow()
    }
}
