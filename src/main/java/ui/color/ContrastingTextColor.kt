package ui.color

import android.graphics.Color

/**
 * Black or white, whichever reads better on [backgroundColor] (a "#RRGGBB" colour): black from a
 * relative luminance of 0.179 up, where its contrast ratio passes white's.
 */
fun contrastingTextColor(backgroundColor: String): String =
    if (Color.luminance(Color.parseColor(backgroundColor)) > 0.179f) "#000000" else "#FFFFFF"
