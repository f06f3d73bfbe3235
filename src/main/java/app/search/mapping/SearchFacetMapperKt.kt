/*
 * Maps an API facet to a SearchFacet, keeping only the buckets that toSearchBucket converts and
 * treating a missing isMultiple as false.
 */
package app.search.mapping

import com.calvinor.android.http.model.ApiSearchFacet
import search.SearchFacet

fun ApiSearchFacet.toSearchFacet(): SearchFacet {
    val buckets = this.buckets.mapNotNull {
        it.toSearchBucket()
    }
    return SearchFacet(
        buckets = buckets,
        localizedOperatorName = localizedOperatorName,
        operatorName = operatorName,
        sourceName = sourceName,
        isMultiple = isMultiple ?: false,
    )
}
