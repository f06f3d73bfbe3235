package app.analytics.mapper

import analytics3.AnalyticsEvent
import analytics3.SearchEvent
import app.auth.Owner
import com.calvinor.android.http.model.ApiCoveoEventContext
import com.calvinor.android.http.model.ApiCustomDataFacet
import com.calvinor.android.http.model.ApiCustomDataOpenItem
import com.calvinor.android.http.model.request.CoveoEventRequest

/**
 * Maps search analytics events to Coveo requests; every non-search event yields null, so callers
 * skip sending. A null owner still produces a request, with null email and name in the context.
 */
fun AnalyticsEvent.toCoveoEventRequest(owner: Owner?): CoveoEventRequest? {
    return when (this) {
        is SearchEvent -> {
            // Built once and shared by every search request so all variants carry the same user
            // identity.
            val eventContext: ApiCoveoEventContext =
                ApiCoveoEventContext(owner?.currentAccount?.email, owner?.currentAccount?.fullName)

            // Exhaustive over the sealed SearchEvent types, so adding a new search event forces a
            // mapping here.
            return when (this) {
                is SearchEvent.ClearAllFacetsEvent -> CoveoEventRequest.ClearAllFacets(
                    queryText = queryText,
                    contentLocale = pageNumber,
                    eventContext = eventContext
                )
                is SearchEvent.ClearSearchEvent -> CoveoEventRequest.ClearSearch(
                    queryText = queryText,
                    contentLocale = pageNumber,
                    eventContext = eventContext
                )
                is SearchEvent.FacetSelectEvent -> {
                    // Facet id, title and value travel as custom data so a selection can be
                    // attributed to a specific facet.
                    val customData: ApiCustomDataFacet =
                        ApiCustomDataFacet(facetId, facetTitle, facetValue)
                    CoveoEventRequest.FacetSelect(
                        queryText = queryText,
                        contentLocale = pageNumber,
                        eventContext = eventContext,
                        customData = customData
                    )
                }
                is SearchEvent.FacetUnselectEvent -> {
                    // Same facet payload as selection, so select and unselect pairs can be matched
                    // by facet id and value.
                    val customData: ApiCustomDataFacet =
                        ApiCustomDataFacet(facetId, facetTitle, facetValue)
                    CoveoEventRequest.FacetUnselect(
                        queryText = queryText,
                        contentLocale = pageNumber,
                        eventContext = eventContext,
                        customData = customData
                    )
                }
                is SearchEvent.NextPageEvent -> CoveoEventRequest.NextPage(
                    queryText = queryText,
                    contentLocale = pageNumber,
                    eventContext = eventContext
                )
                is SearchEvent.OpenItemEvent -> {
                    // Open-item events carry the content id, title and URL as custom data; no
                    // other variant sends content details.
                    val customData: ApiCustomDataOpenItem =
                        ApiCustomDataOpenItem(contentId, contentTitle, contentUrl)
                    CoveoEventRequest.CoveoOpenItem(
                        queryText = queryText,
                        contentLocale = pageNumber,
                        eventContext = eventContext,
                        customData = customData
                    )
                }
                is SearchEvent.ResultsSortEvent -> CoveoEventRequest.ResultsSort(
                    queryText = queryText,
                    contentLocale = pageNumber,
                    eventContext = eventContext
                )
                is SearchEvent.SearchSubmitEvent -> CoveoEventRequest.SearchSubmit(
                    queryText = queryText,
                    contentLocale = pageNumber,
                    eventContext = eventContext
                )
            }
        }
        else -> null
    }
}
