package com.calvinor.android

import android.content.Context
import theme.ThemeConfig
import theme.ThemeHolder

/**
 * The application's theme as the views read it: the [ThemeHolder] that [CalviNorApplication]
 * keeps (its dynamicTheme, fed from the default theme and the organisation's branding) and the
 * config it holds now.
 */
class AppContainer private constructor(private val themeHolder: ThemeHolder) {

    /** The config applied now; null until the application has built its first one. */
    val themeConfig: ThemeConfig?
        get() = themeHolder.config

    companion object {
        /** The holder that themed views register with, so they follow branding changes. */
        @JvmStatic
        fun getThemeHolder(context: Context): ThemeHolder =
            (context.applicationContext as CalviNorApplication).dynamicTheme

        @JvmStatic
        fun from(context: Context): AppContainer = AppContainer(getThemeHolder(context))
    }
}
