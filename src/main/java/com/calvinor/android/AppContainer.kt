package com.calvinor.android

import android.content.Context
import theme.ThemeConfig
import theme.ThemeHolder

/**
 * The application's theme as the views read it: the one [ThemeHolder] of the process, which
 * [CalviNorApplication] keeps as its dynamicTheme and feeds from the default theme and the
 * organisation's branding, and the config it holds now.
 */
class AppContainer private constructor(private val themeHolder: ThemeHolder) {

    /** The config applied now; null until the application has built its first one. */
    val themeConfig: ThemeConfig?
        get() = themeHolder.config

    companion object {
        /**
         * Held here rather than read from the application, so that the views that theme
         * themselves do not depend on the application class and its component.
         */
        @JvmStatic
        val themeHolder = ThemeHolder()

        /** The holder that themed views register with, so they follow branding changes. */
        @JvmStatic
        fun getThemeHolder(context: Context): ThemeHolder = themeHolder

        @JvmStatic
        fun from(context: Context): AppContainer = AppContainer(getThemeHolder(context))
    }
}

/** The app container of the process, as the views read it from their context. */
val Context.appContainer: AppContainer
    get() = AppContainer.from(this)
