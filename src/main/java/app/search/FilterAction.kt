/*
 * Actions that wrap one facet action, clear all filters or reset them.
 */
package app.search

sealed class FilterAction
{
    data class SingleFilter(val filter: FacetAction) : FilterAction()
    object ClearAllFilters : FilterAction()
    object ResetFilters : FilterAction()
}
