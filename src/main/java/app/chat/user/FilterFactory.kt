/*
 * Builds a Stream filter that requires a field to differ from every given value. For example, name
 * "id" with values a and b gives and(ne(id, a), ne(id, b)). With no values it returns the neutral
 * filter, which adds no constraint.
 */
package app.chat.user

import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.NeutralFilterObject

object FilterFactory {
    fun createNotEqualFilter(filters: Filters, name: String, vararg values: Any): FilterObject {
        return buildNotEqualFilter(filters, name, *values)
    }

    private fun buildNotEqualFilter(
        filters: Filters,
        name: String,
        vararg values: Any
    ): FilterObject {
        return if (values.isNotEmpty()) {
            val array: Array<FilterObject> = Array(values.size) { index ->
                filters.ne(name, values[index])
            }
            filters.and(*array)
        } else {
            NeutralFilterObject
        }
    }
}
