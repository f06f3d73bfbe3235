/*
 * Holds one text source: a literal string, a string resource with format arguments, or a plural
 * resource with a quantity. The private constructor leaves the companion's three factories as the
 * only way to build one, and each factory fills only its own fields and leaves the rest null.
 */
package app.text

class ResourceOrString private constructor(
    val resId: Int? = null,
    val pluralResId: Int? = null,
    val text: String? = null,
    val quantity: Int? = null,
    vararg val formatArgs: Any
) {

    companion object {
        /** The companion under the name that most callers reach it by (ResourceOrString.factory.ofText(...)). */
        val factory: Companion get() = this

        /** No format arguments by default (only the feed action's flags read it). */
        const val DEFAULT_FORMAT_ARG_COUNT = 0


        fun ofText(text: String): ResourceOrString =
            ResourceOrString(text = text)

        fun ofResource(resId: Int, vararg formatArgs: Any): ResourceOrString =
            ResourceOrString(resId = resId, formatArgs = *formatArgs)

        fun ofPlural(pluralResId: Int, quantity: Int, vararg formatArgs: Any): ResourceOrString =
            ResourceOrString(pluralResId = pluralResId, quantity = quantity, formatArgs = *formatArgs)
    }

    override fun toString(): String =
        "ResourceOrString(resId=$resId, pluralResId=$pluralResId, text=$text, " +
                "quantity=$quantity, formatArgs=${formatArgs.contentToString()})"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != ResourceOrString::class.java) return false
        // Two instances are equal when their printed forms match; contentToString prints
        // formatArgs element by element, so arguments compare by their printed contents.
        return toString() == other.toString()
    }

    override fun hashCode(): Int {
        // Only the ids and the text or quantity feed the hash: ofResource(5) gives 5*31+0=155,
        // ofPlural(7, 3) gives 7*31+3=220. Format arguments are left out, so ofResource(5, "x")
        // and ofResource(5, "y") share 155 while being unequal.
        val resIdHash = resId ?: pluralResId ?: 0
        val textHash = text?.hashCode() ?: quantity ?: 0
        return resIdHash * 31 + textHash
    }
}
