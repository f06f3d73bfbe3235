/*
 * Turns a pair of nullables into a non-null pair, or null if either side is null.
 */
package app.util5

fun <A, B> Pair<A?, B?>.nonNullPair(): Pair<A, B>? {
    val first = this.first
    val second = this.second
    return if (first != null && second != null) first to second else null
}
