/*
 * Reports screen analytics after each event has been handled. Showing the screen, picking a site,
 * changing the sort order and tapping a video each map to one onScreen event.
 */
package app.content.effects

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.ViewAction

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : Middleware<UiEvent> {

    override fun invoke(action: UiEvent, store: ApiFields<UiEvent, *>, next: Next<Action>) {
        next(action)

        // State is read after next, so siteId already reflects any change the event itself made.
        val state = store.currentState as VideoGalleryState

        // With no site selected, no action is tracked at all.
        val siteId = state.selectedSiteId ?: return

        when (action) {
            is ViewAction.ScreenShown ->
                trackingManager.onScreen(
                    AnalyticsEvent2.VideoGalleryScreen(siteId = siteId)
                )

            is ViewAction.SetSite ->
                trackingManager.onScreen(
                    AnalyticsEvent2.VideoGallerySelectSiteScreen(
                        siteId = action.siteId
                    )
                )

            is ViewAction.SetSortOrder ->
                trackingManager.onScreen(
                    AnalyticsEvent2.VideoGallerySortVideosScreen(
                        siteId = siteId,
                        sortOrder = action.sortOrder
                    )
                )

            is ViewAction.OnVideoTapped ->
                trackingManager.onScreen(
                    AnalyticsEvent2.VideoGalleryOpenVideoScreen(
                        videoId = action.videoId
                    )
                )

            else -> Unit
        }
    }
}
