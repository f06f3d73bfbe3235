package app.helpers

import android.util.Rational

/**
 * Builds a Rational from the ratio's width and height.
 */
fun AspectRatio.toRational(): Rational {
    return Rational(width, height)
}
