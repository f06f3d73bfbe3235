/*
 * Holds a facet's buckets and operator names, without the isMultiple flag.
 */
package search

import app.feed2.LocalizedString

data class SearchQueryFacet(
    val buckets: List<SearchQueryBucket>,
    val localizedOperatorName: LocalizedString?,
    val operatorName: String,
    val sourceName: String?
)
