package com.calvinor.android.theme.data

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import theme.ThemeConfig

/**
 * A [TextView] theming class that only tints its compound drawables.
 */
internal class TextViewCompoundDrawableTheme : ViewTheme<TextView>() {
    /**
     * Only the compound drawables are tinted; the text color stays as it is, and every state gets
     * laCustomN.
     */
    override fun applyConfig(config: ThemeConfig) {
        TextViewCompat.setCompoundDrawableTintList(
            view,
            ColorStateList.valueOf(config.laCustomN),
        )
    }
}
