/*
 * Keeps the gallery's site selection in step with the loaded sites and the user's choice; any
 * other event leaves the state unchanged.
 */
package app.state.reducers5

import app.core.fn.Reducer
import app.player2.SortOrders
import app.videos.intent.SitesLoaded
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.ViewAction

object ResourceReducers {
    /**
     * On SitesLoaded an existing selection is kept; only when none is set does the first site's id
     * become selected, and an empty site list leaves it null.
     */
    val nameReducer = Reducer { state: VideoGalleryState, action: UiEvent ->
        when (action) {
            is SitesLoaded ->
                    state.copy(
                            selectedSiteId = state.selectedSiteId ?: action.sites.firstOrNull()?.id,
                            videoFeatureSiteList = action.sites,
                    )
            else -> state
        }
    }

    /**
     * Choosing a site also resets sortOrder to the default sort.
     */
    val valueReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.SetSite ->
                            state.copy(
                                    selectedSiteId = action.siteId,
                                    sortOrder = SortOrders.getDefaultSort()
                            )
                    else -> state
                }
            }
}
