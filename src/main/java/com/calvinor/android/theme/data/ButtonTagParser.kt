package com.calvinor.android.theme.data

/**
 * Reads a button's theme mode from its android:tag: the mode's name in any case; no tag, or one
 * that names no mode, gives the contained style.
 */
internal object ButtonTagParser {
    fun parse(tag: String?): ButtonTheme.ButtonMode =
        ButtonTheme.ButtonMode.entries.firstOrNull { it.name.equals(tag, ignoreCase = true) }
            ?: ButtonTheme.ButtonMode.Contained
}
