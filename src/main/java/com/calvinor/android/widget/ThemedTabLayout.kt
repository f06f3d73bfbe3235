/*
 * A TabLayout that gets the theme engine's styling through a throttled applier on every attach and
 * releases the applier on detach.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

class ThemedTabLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : TabLayout(context!!, attrs) {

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
