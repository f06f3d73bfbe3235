package app.helpers

/**
 * Returns a map containing only values, provided they are not null, with the original keys.
 */
fun <K, V : Any> Map<K, V?>.filterNonNullValues(): Map<K, V> = mapNotNull {
	val value = it.value
	// Entries whose value is null are dropped, and the keys of the others are kept.
	if (value != null) it.key to value else null
}.toMap()
