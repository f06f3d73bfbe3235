package app.common.util

/**
 * The pair with both values, or null when either of them is null.
 */
fun <A : Any, B : Any> Pair<A?, B?>.zipNullable(): Pair<A, B>? {
    val (first, second) = this
    return if (first != null && second != null) first to second else null
}
