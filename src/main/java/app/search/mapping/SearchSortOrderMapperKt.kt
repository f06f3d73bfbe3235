/*
 * Maps an API sort order, using its localized operator name as the name.
 */
package app.search.mapping

import com.calvinor.android.http.model.ApiSearchSortOrder
import search.SearchSortOrder

fun ApiSearchSortOrder.toSortOrder() = SearchSortOrder(
    operatorName = operatorName,
    name = localizedOperatorName,
)
