/*
 * Maps blank or whitespace-only strings to null and returns others unchanged.
 */
package app.util5

fun String.nullIfBlank(): String? = if (this.isBlank()) null else this
