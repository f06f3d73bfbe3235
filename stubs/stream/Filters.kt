/*
 * Stand-in for Stream Chat's query filters (io.getstream.chat.android.models, v6 names),
 * which no registry serves here. A filter is evaluated by the chat stand-in (ChatClient) against a
 * channel's or user's fields: its id, type, cid, name, members and extra data.
 */
package io.getstream.chat.android.models

sealed class FilterObject
data class AndFilterObject(val filterObjects: Set<FilterObject>) : FilterObject()
data class OrFilterObject(val filterObjects: Set<FilterObject>) : FilterObject()
data class EqualsFilterObject(val fieldName: String, val value: Any) : FilterObject()
data class NotEqualsFilterObject(val fieldName: String, val value: Any) : FilterObject()
data class InFilterObject(val fieldName: String, val values: Set<Any>) : FilterObject()
data class AutocompleteFilterObject(val fieldName: String, val value: String) : FilterObject()
object NeutralFilterObject : FilterObject()

object Filters {
    fun neutral(): FilterObject = NeutralFilterObject
    fun eq(fieldName: String, value: Any): FilterObject = EqualsFilterObject(fieldName, value)
    fun ne(fieldName: String, value: Any): FilterObject = NotEqualsFilterObject(fieldName, value)
    fun `in`(fieldName: String, vararg values: Any): FilterObject = InFilterObject(fieldName, values.toSet())
    fun `in`(fieldName: String, values: List<Any>): FilterObject = InFilterObject(fieldName, values.toSet())
    fun autocomplete(fieldName: String, value: String): FilterObject = AutocompleteFilterObject(fieldName, value)
    fun and(vararg filterObjects: FilterObject): FilterObject = AndFilterObject(filterObjects.toSet())
    fun or(vararg filterObjects: FilterObject): FilterObject = OrFilterObject(filterObjects.toSet())
}
