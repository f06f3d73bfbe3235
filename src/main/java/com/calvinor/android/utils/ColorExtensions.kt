package com.calvinor.android.utils

import androidx.core.graphics.ColorUtils

/**
 * This colour with its alpha set to [alpha], from 0 (clear) to 255 (opaque).
 */
fun Int.colorWithOpacity(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)
