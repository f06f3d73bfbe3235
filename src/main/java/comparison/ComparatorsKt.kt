/*
 * Builds comparators that order values by a sequence of selector functions, trying each selector
 * in turn and using the next one only to break a tie. Null sorts before any non-null value.
 */
package comparison

public fun compareBy(vararg selectors: (Any?) -> Any?): Comparator<Any?> {
	require(selectors.size > 0)
	return Comparator { a, b -> compareBySelectors(a, b, selectors) }
}

public fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
	// Identical references, including two nulls, compare equal before any null check, so compareTo
	// only runs on two distinct non-null values.
	return if (a === b) 0
	else if (a == null) -1
	else if (b == null) 1
	else a.compareTo(b)
}

private fun compareBySelectors(a: Any?, b: Any?, selectors: Array<out (Any?) -> Any?>): Int {
	for (sel in selectors) {
		val cmp = compareNullable(
			sel(a) as Comparable<Any?>?,
			sel(b) as Comparable<Any?>?
		)
		if (cmp != 0) return cmp
	}
	return 0
}

public fun <T> naturalOrder(): Comparator<T> =
	@Suppress("UNCHECKED_CAST")
	kotlin.comparisons.naturalOrder<Comparable<Any>>() as Comparator<T>
