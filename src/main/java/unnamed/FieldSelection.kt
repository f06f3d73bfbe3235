/*
 * Holds an immutable set of field names that describe() joins with commas, with nested selections
 * in parentheses. Builder gathers names and build() copies them out; toBuilder() seeds a fresh
 * Builder from a built selection.
 */
package unnamed

/**
 * Details for describing field selection of an API entity.
 */
class FieldSelection private constructor(private val elements: Set<String>) {
    fun toBuilder(): Builder = Builder().apply {
        elements.forEach { add(it) }
    }

    class Builder {
        private val elements = mutableSetOf<String>()

        fun add(element: String) = apply {
            elements.add(element)
        }

        /**
         * Example: add("id") then addResolved("owner", a selection of name and email) describes as
         * "id,owner(name,email)"; a blank element adds nothing here, unlike add().
         */
        fun addResolved(element: String, subelements: FieldSelection?) = apply {
            withElements(element, subelements)?.let { elements.add(it) }
        }

        /**
         * mutableSetOf keeps insertion order and drops duplicates, and toSet copies it, so later
         * builder calls leave a built selection unchanged.
         */
        fun build() = FieldSelection(elements.toSet())
    }

    fun describe(): String = format(this)

    companion object {
        private fun format(request: FieldSelection): String = request.elements.joinToString(",")

        // Blank elements are dropped; non-empty subselections are appended in parentheses.
        private fun withElements(element: String, subelements: FieldSelection?): String? =
            if (element.isBlank()) {
                null
            } else if (subelements == null || subelements.elements.isEmpty()) {
                element
            } else {
                "$element(${subelements.describe()})"
            }
    }
}
