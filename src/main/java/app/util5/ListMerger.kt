/*
 * Joins the lists in order, skipping null and empty ones; returns null when nothing remains.
 */
package app.util5

fun concatNonEmpty(vararg lists: List<Any?>?): List<Any?>? = lists
		.filterNotNull()
		.filter { it.isNotEmpty() }
		.fold(mutableListOf<Any?>()) { acc, list -> acc.addAll(list); acc }
		.takeIf { it.isNotEmpty() }
