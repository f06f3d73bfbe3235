/*
 * Compares owner, space id, site id and rendering type from before and after next(action). When
 * all four are present afterwards and any of them differs, it asks MediaUrlBuilder for a download
 * URL and dispatches that URL as a LearningPageUrlEvent. Any owner change counts here, including a
 * switch between two signed-in owners.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.LearningPageUrlEvent
import app.events.SpaceDetailsState
import app.media3.MediaUrlBuilder
import app.store3.Store

class SpaceWebLinkMiddleware3(
    private val spaceWebLinkUrlBuilder: MediaUrlBuilder
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val prevState = (store.currentState as SpaceDetailsState)
        val oldOwner = (prevState.ownerState as? AuthState.Authenticated)?.owner
        val oldSpaceId = prevState.space?.spaceId
        val oldSiteId = prevState.space?.site?.id
        val oldRenderingType = prevState.space?.renderingType

        next(action)

        val newState = (store.currentState as SpaceDetailsState)
        val newOwner = (newState.ownerState as? AuthState.Authenticated)?.owner
        val newSpaceId = newState.space?.spaceId
        val newSiteId = newState.space?.site?.id
        val newRenderingType = newState.space?.renderingType

        val ownerChanged = oldOwner != newOwner
        val spaceIdChanged = oldSpaceId != newSpaceId
        val siteIdChanged = oldSiteId != newSiteId
        val renderingTypeChanged = oldRenderingType != newRenderingType

        // Rebuild the web link whenever owner, space, site or rendering type changed
        if (newOwner != null &&
            newSpaceId != null &&
            newSiteId != null &&
            newRenderingType != null &&
            (ownerChanged || spaceIdChanged || siteIdChanged || renderingTypeChanged)
        ) {
            // Spaces without pixel-perfect content get no link from this middleware.
            if (newState.hasPixelPerfect
            ) {

                // The builder receives the inner id of the site; a null result ends the call
                // without dispatching anything.
                val userUrl = spaceWebLinkUrlBuilder.buildDownloadUrl(
                    newSpaceId,
                    newSiteId.id,
                    newRenderingType
                ) ?: return
                store.dispatch(LearningPageUrlEvent(userUrl))
            }
        }
    }
}
