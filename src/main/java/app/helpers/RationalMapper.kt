package app.helpers

import android.util.Rational

/**
 * Builds a Rational from the stored numerator and denominator.
 */
fun AccountPreferencesDataSource.toRational(): Rational {
    return Rational(numerator, denominator)
}
