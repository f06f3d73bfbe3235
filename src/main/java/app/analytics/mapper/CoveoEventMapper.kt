/*
 * Converts search analytics events into Coveo usage-analytics requests, copying the query text and
 * page number into each one and attaching the owner's current account email and full name as
 * context. Facet selection changes also carry the facet's id, title and value, and opening a
 * result carries the content's id, title and url. Non-search events produce no request.
 */
package app.analytics.mapper

import analytics3.AnalyticsEvent2
import analytics3.SearchEvent2
import app.auth.Owner
import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataFacet
import com.calvinor.android.http.model.ApiCustomDataOpenItem
import com.calvinor.android.http.model.request.CoveoEventRequest

/**
 * The owner may be null or have no current account; the context is then built with a null email
 * and name, and the request is still sent.
 */
fun AnalyticsEvent2.toCoveoEventRequest(owner: Owner?): CoveoEventRequest? {
    return when (this) {
        is SearchEvent2 -> {
            val eventContext: ApiCoveoEventContext =
                ApiCoveoEventContext(owner?.currentAccount?.email, owner?.currentAccount?.fullName)

            // This inner when has no else, so every SearchEvent2 subtype must be listed; a new
            // subtype needs a branch here before this compiles.
            return when (this) {
                is SearchEvent2.ClearAllFacets -> CoveoEventRequest.ClearAllFacets(
                    queryText = queryText,
                    pageNumber = pageNumber,
                    context = eventContext
                )
                is SearchEvent2.ClearSearch -> CoveoEventRequest.ClearSearch(
                    queryText = queryText,
                    pageNumber = pageNumber,
                    context = eventContext
                )
                is SearchEvent2.FacetSelect -> {
                    // FacetSelect and FacetUnselect build identical custom data, so both requests
                    // describe the facet the same way.
                    val customData: ApiCustomDataFacet =
                        ApiCustomDataFacet(facetId, facetTitle, facetValue)
                    CoveoEventRequest.FacetSelect(
                        queryText = queryText,
                        pageNumber = pageNumber,
                        context = eventContext,
                        customData = customData
                    )
                }
                is SearchEvent2.FacetUnselect -> {
                    val customData: ApiCustomDataFacet =
                        ApiCustomDataFacet(facetId, facetTitle, facetValue)
                    CoveoEventRequest.FacetUnselect(
                        queryText = queryText,
                        pageNumber = pageNumber,
                        context = eventContext,
                        customData = customData
                    )
                }
                is SearchEvent2.NextPage -> CoveoEventRequest.NextPage(
                    queryText = queryText,
                    pageNumber = pageNumber,
                    context = eventContext
                )
                is SearchEvent2.OpenItem -> {
                    val customData: ApiCustomDataOpenItem =
                        ApiCustomDataOpenItem(contentId, contentTitle, contentUrl)
                    // Open item maps to CoveoOpenItem, the one branch whose request name differs
                    // from the event name.
                    CoveoEventRequest.CoveoOpenItem(
                        queryText = queryText,
                        pageNumber = pageNumber,
                        context = eventContext,
                        customData = customData
                    )
                }
                is SearchEvent2.ResultsSort -> CoveoEventRequest.ResultsSort(
                    queryText = queryText,
                    pageNumber = pageNumber,
                    context = eventContext
                )
                is SearchEvent2.SearchSubmit -> CoveoEventRequest.SearchSubmit(
                    queryText = queryText,
                    pageNumber = pageNumber,
                    context = eventContext
                )
            }
        }
        else -> null
    }
}
