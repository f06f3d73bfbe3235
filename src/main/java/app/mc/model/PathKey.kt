/*
 * Keeps a slash-separated key's original text along with its lowercased first two segments;
 * equality compares only the original text.
 */
package app.mc.model

class PathKey private constructor(
    val raw: String,
    val category: String,
    val name: String
) {
    override fun equals(other: Any?) = (other === this) || ((other is PathKey) && raw == other.raw)
    /**
     * Hashing category and name stays consistent with equals, since both are derived from raw.
     */
    override fun hashCode() = 31 * (31 * raw.hashCode() + category.hashCode()) + name.hashCode()
    override fun toString() = raw

    companion object Parser {
        // Splits a "category/name" value; returns null when it cannot be split that way.
        fun parse(s: String?): PathKey? {
            if (s == null) return null
            return try {
                val lc = s.lowercase()
                val parts = lc.split("/")
                val p1 = parts[0]
                // Text with no slash splits into one part, so this throws and parse returns null.
                val p2 = parts[1]
                PathKey(s, p1, p2)
            } catch (e: Exception) {
                null
            }
        }
    }
}
