/*
 * Stand-in for Stream Chat's sorting (io.getstream.chat.android.models.querysort, v6 names), which
 * no registry serves here: an ordered list of field names and directions that the chat stand-in
 * (ChatClient) sorts its results by.
 */
package io.getstream.chat.android.models.querysort

enum class SortDirection(val value: Int) { DESC(-1), ASC(1) }

data class SortSpecification(val fieldName: String, val sortDirection: SortDirection)

interface QuerySorter<T : Any> {
    val sortSpecifications: List<SortSpecification>
}

class QuerySortByField<T : Any>(
    override val sortSpecifications: List<SortSpecification> = emptyList(),
) : QuerySorter<T> {

    fun asc(fieldName: String): QuerySortByField<T> = add(fieldName, SortDirection.ASC)

    fun desc(fieldName: String): QuerySortByField<T> = add(fieldName, SortDirection.DESC)

    private fun add(fieldName: String, direction: SortDirection) =
        QuerySortByField<T>(sortSpecifications + SortSpecification(fieldName, direction))

    companion object {
        fun <R : Any> ascByName(fieldName: String): QuerySortByField<R> = QuerySortByField<R>().asc(fieldName)
        fun <R : Any> descByName(fieldName: String): QuerySortByField<R> = QuerySortByField<R>().desc(fieldName)
    }
}
