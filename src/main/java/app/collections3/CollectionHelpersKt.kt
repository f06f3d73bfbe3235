package app.collections3

fun <T> MutableCollection<T?>.addIfNotNull(element: T?) {
    if (element != null) add(element)
}

@Suppress("NOTHING_TO_INLINE")
private inline fun initialCapacity(capacity: Int) = if (capacity < 3) 3 else capacity + capacity / 3 + 1

/**
 * Empty and single-element results are immutable; larger ones are this same list, trimmed.
 */
fun <T> ArrayList<T>.compact(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> java.util.Collections.singletonList(single())
        else -> {
            trimToSize()
            this
        }
    }
}

/**
 * A repeated item maps to its last index.
 */
fun <T> Iterable<T>.indexMap(): Map<T, Int> {
    val destination = linkedMapOf<T, Int>()
    var index = 0
    for (item in this) destination[item] = index++
    return destination
}

/**
 * Creates a new [HashMap] sized to hold `expectedSize` entries.
 */
fun <K, V> newHashMap(expectedSize: Int): HashMap<K, V> = HashMap(initialCapacity(expectedSize))

/**
 * Creates a new [HashSet] sized to hold `expectedSize` elements.
 */
fun <T> newHashSet(expectedSize: Int): HashSet<T> = HashSet(initialCapacity(expectedSize))

/**
 * Creates a new [LinkedHashSet] sized to hold `expectedSize` elements.
 */
fun <T> newLinkedHashSet(expectedSize: Int): LinkedHashSet<T> =
        LinkedHashSet(initialCapacity(expectedSize))
