/*
 * Keeps the calendar page URL in the store in step with the space: it snapshots owner, space id,
 * site id and rendering type before and after the action is reduced. When any of them changed, all
 * are present and pixel perfect is enabled, it builds a thumbnail URL and dispatches it as a
 * CalendarPageUrlEvent.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.CalendarPageUrlEvent
import app.events.SpaceDetailsState
import app.media3.MediaUrlBuilder
import app.store3.Store

class SpaceWebLinkMiddleware(
    private val spaceWebLinkUrlBuilder: MediaUrlBuilder
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // The owner is taken only from an authenticated owner state; any other owner state gives
        // null, which later stops the rebuild.
        val owner = (store.currentState as SpaceDetailsState).let { it.ownerState as? AuthState.Authenticated }?.owner
        val spaceId = (store.currentState as SpaceDetailsState).space?.spaceId
        val siteId = (store.currentState as SpaceDetailsState).space?.site?.id
        val renderingType = (store.currentState as SpaceDetailsState).space?.renderingType

        next(action)

        val newOwner = (store.currentState as SpaceDetailsState).let { it.ownerState as? AuthState.Authenticated }?.owner
        val newSpaceId = (store.currentState as SpaceDetailsState).space?.spaceId
        val newSiteId = (store.currentState as SpaceDetailsState).space?.site?.id
        val newRenderingType = (store.currentState as SpaceDetailsState).space?.renderingType

        // Only rebuild the link when something it depends on has changed
        if (!(owner != newOwner || spaceId != newSpaceId || siteId != newSiteId || renderingType != newRenderingType)) {
            return
        }
        // A change to null, such as a lost owner or cleared space, ends here without dispatching,
        // so the previous URL stays in the store.
        if (newOwner == null || newSpaceId == null || newSiteId == null || newRenderingType == null) {
            return
        }
        val siteIdValue = newSiteId.id
        if (!(store.currentState as SpaceDetailsState).hasPixelPerfect) {
            return
        }

        val thumbnailUrl = spaceWebLinkUrlBuilder.buildThumbnailUrl(
            newSpaceId,
            siteIdValue,
            newRenderingType
        )
        // The builder can return null, and then nothing is dispatched.
        if (thumbnailUrl != null) {
            store.dispatch(CalendarPageUrlEvent(calendarPageUrl = thumbnailUrl))
        }
    }
}
