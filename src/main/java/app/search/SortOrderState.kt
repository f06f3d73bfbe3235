/*
 * Pairs the available sort orders with the one currently chosen.
 */
package app.search

import search.SearchSortOrder

data class SortOrderState(
    val sortOrders: List<SearchSortOrder>,
    val selectedSortOrder: SearchSortOrder
)
