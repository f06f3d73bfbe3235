/*
 * Turns a pair of nullables into a non-null pair, or null if either is null.
 */
package app.helpers

fun <A : Any, B : Any> Pair<A?, B?>.toNonNullPair(): Pair<A, B>? {
    val (first: A?, second: B?) = this
    first ?: return null
    second ?: return null
    return first to second
}
