package app.theme

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour of a theme colour resource (themecolors.ThemeAttrs names them) in this context. */
fun Context.getThemeColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
