package strings

/**
 * Normalizes the strings the mappers read from the API (ids, names, colours, urls): a blank value
 * counts as missing.
 */
object UrlNormalizer {
    fun normalize(value: String): String? = value.trim().takeIf { it.isNotEmpty() }

    /**
     * Both values normalized, or null when either one is missing.
     */
    fun normalizePair(pair: Pair<String?, String?>): Pair<String, String>? {
        val first = pair.first?.let(::normalize) ?: return null
        val second = pair.second?.let(::normalize) ?: return null
        return first to second
    }
}
