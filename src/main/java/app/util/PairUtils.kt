/*
 * Runs the function only when both pair values are non-null; otherwise it returns null.
 */
package app.util

inline fun <A, B, R> Pair<A?, B?>.invokeIfBothNonNull(function: (A, B) -> R): R? {
    val first = this.first ?: return null
    val second = this.second ?: return null
    return function(first, second)
}
