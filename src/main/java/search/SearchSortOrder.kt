/*
 * Pairs a sort operator name with an optional localized name.
 */
package search

import app.feed2.LocalizedString

data class SearchSortOrder(
    val operatorName: String,
    val name: LocalizedString?
)
