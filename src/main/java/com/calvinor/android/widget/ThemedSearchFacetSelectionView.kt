/*
 * An image view that applies the theme engine's styling through a throttled applier each time it
 * is attached and releases that applier on detach, using searchFacetSelectionViewStyle as its
 * default style attribute.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.di3.ProviderStyles
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

/**
 * Custom implementation of a `AppCompatImageView` that uses `ThrottledThemeApplier`.
 */
class ThemedSearchFacetSelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = ProviderStyles.searchFacetSelectionViewStyle
) : AppCompatImageView(context, attrs, defStyle) {

    private val themeDelegate = ThrottledThemeApplier(ThemeEngine.getInstance(context))

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        themeDelegate.applyWithTag(this)
    }

    override fun onDetachedFromWindow() {
        // Released before the superclass detach, mirroring attach, which applies only after the
        // superclass has attached.
        themeDelegate.release()
        super.onDetachedFromWindow()
    }
}
