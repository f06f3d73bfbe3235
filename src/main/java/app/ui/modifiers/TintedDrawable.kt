package app.ui.modifiers

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * The placeholder that a theme shows while an image loads: a plain drawable in the given colour.
 */
fun getTintedDrawable(context: Context, color: Int): Drawable = ColorDrawable(color)
