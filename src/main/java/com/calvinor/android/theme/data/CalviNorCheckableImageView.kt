/*
 * An image view that implements Checkable itself and reports its flag as android state_checked, so
 * an AppCompatImageViewTheme in Checkable tint mode can colour it by state. setChecked and toggle
 * change the flag and refresh drawable state, and onCreateDrawableState adds state_checked while
 * the flag is true.
 */
package com.calvinor.android.theme.data

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import com.calvinor.android.AppContainer
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable

class CalviNorCheckableImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styles: Int = 0
) : AppCompatImageView(context, attributeSet, styles),
    Themeable,
    Checkable {

    private val theme = AppCompatImageViewTheme(AppCompatImageViewTheme.ImageTintMode.Checkable)

    private var checked: Boolean = false

    init {
        applyTheme(AppContainer.getThemeHolder(context), this)
    }

    override fun applyConfig(config: ThemeConfig) {
        theme.applyConfig(config)
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: AppCompatImageView) {
        theme.attach(dynamicTheme, themed)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(states, intArrayOf(android.R.attr.state_checked))
        }
        return states
    }

    override fun setChecked(checked: Boolean) {
        // Only an actual change triggers refreshDrawableState, so repeated calls with the same
        // value do nothing.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        // Assigning isChecked goes through setChecked, so toggling also refreshes state; for
        // example, false becomes true and state_checked is added on the next state rebuild.
        isChecked = !checked
    }
}
