/*
 * Models the bodies of search analytics events as a sealed hierarchy. Every subclass carries
 * queryText, pageNumber and an ApiCoveoEventContext. Each subclass passes one fixed
 * ApiCoveoEventCause to the base constructor, so the cause follows from which subclass is built
 * rather than from a caller argument. FacetSelect, FacetUnselect and CoveoOpenItem also carry a
 * customData payload, and every subclass is marked for its own Moshi adapter.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiCoveoEventCause
import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataFacet
import com.calvinor.android.http.model.ApiCustomDataOpenItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class CoveoEventRequest(
    @Json(name = "actionCause") private val actionCause: ApiCoveoEventCause
) {

    /**
     * queryText is nullable and may be absent, while pageNumber and context are required non-null
     * values.
     */
    @JsonClass(generateAdapter = true)
    data class SearchSubmit(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext
    ) : CoveoEventRequest(ApiCoveoEventCause.SEARCH_SUBMIT)

    @JsonClass(generateAdapter = true)
    data class ClearSearch(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext
    ) : CoveoEventRequest(ApiCoveoEventCause.CLEAR_SEARCHBOX)

    /**
     * FacetSelect and FacetUnselect share the same ApiCustomDataFacet payload and differ only in
     * the cause they pass up.
     */
    @JsonClass(generateAdapter = true)
    data class FacetSelect(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext,
        val customData: ApiCustomDataFacet
    ) : CoveoEventRequest(ApiCoveoEventCause.SELECT_FILTER)

    @JsonClass(generateAdapter = true)
    data class FacetUnselect(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext,
        val customData: ApiCustomDataFacet
    ) : CoveoEventRequest(ApiCoveoEventCause.UNSELECT_FILTER)

    @JsonClass(generateAdapter = true)
    data class ClearAllFacets(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext
    ) : CoveoEventRequest(ApiCoveoEventCause.CLEAR_ALL)

    @JsonClass(generateAdapter = true)
    data class NextPage(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext
    ) : CoveoEventRequest(ApiCoveoEventCause.PAGE_NEXT)

    /**
     * Unlike the facet events, this one takes ApiCustomDataOpenItem as its customData.
     */
    @JsonClass(generateAdapter = true)
    data class CoveoOpenItem(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext,
        val customData: ApiCustomDataOpenItem
    ) : CoveoEventRequest(ApiCoveoEventCause.OPEN_ITEM)

    /**
     * ResultsSort has the same fields as SearchSubmit, so only the class chosen tells the two
     * events apart.
     */
    @JsonClass(generateAdapter = true)
    data class ResultsSort(
        val queryText: String?,
        val pageNumber: Int,
        val context: ApiCoveoEventContext
    ) : CoveoEventRequest(ApiCoveoEventCause.RESULT_SORT)
}
