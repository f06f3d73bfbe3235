package com.calvinor.android.theme.data

import android.view.View
import theme.ThemeHolder
import theme.Themeable

/**
 * Base theming class: listens to the theme only while the themed view is attached to a window.
 */
abstract class ViewTheme<T : View> : Themeable, View.OnAttachStateChangeListener {

    /**
     * Set by attach(); every subclass reads it in applyConfig, so nothing may be themed before
     * attach() has run.
     */
    protected lateinit var view: T
    private lateinit var dynamicTheme: ThemeHolder

    /**
     * Listening starts on the next attach to a window, so a view already attached when this runs
     * is not themed until it is detached and attached again.
     */
    open fun attach(dynamicTheme: ThemeHolder, themed: T) {
        view = themed
        this.dynamicTheme = dynamicTheme
        this.view.addOnAttachStateChangeListener(this)
    }

    /**
     * Listening only while attached keeps a detached view from being restyled and lets the holder
     * drop it.
     */
    override fun onViewAttachedToWindow(v: View) {
        dynamicTheme.addListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        dynamicTheme.removeListener(this)
    }
}
