/*
 * Groups buckets under one operator name, with an optional source and an isMultiple flag.
 */
package search

import app.feed2.LocalizedString

data class SearchFacet(
    val buckets: List<SearchBucket>,
    val localizedOperatorName: LocalizedString?,
    val operatorName: String,
    val sourceName: String?,
    val isMultiple: Boolean
)
