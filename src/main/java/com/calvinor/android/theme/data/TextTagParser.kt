package com.calvinor.android.theme.data

/**
 * Reads a text view's theme style from its android:tag: the style's name in any case; no tag, or
 * one that names no style, gives the primary style.
 */
internal object TextTagParser {
    fun parse(tag: String?): TextViewTheme.TextStyle =
        TextViewTheme.TextStyle.entries.firstOrNull { it.name.equals(tag, ignoreCase = true) }
            ?: TextViewTheme.TextStyle.Primary
}
