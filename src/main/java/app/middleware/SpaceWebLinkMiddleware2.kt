/*
 * Rebuilds the space's preview URL with MediaUrlBuilder and dispatches it as a HomePageUrlEvent.
 * This happens when, after next, the authenticated owner, space id, site id or rendering type
 * differs from its value before.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.HomePageUrlEvent
import app.events.SpaceDetailsState
import app.media3.MediaUrlBuilder
import app.store3.Store

class SpaceWebLinkMiddleware2(
  private val spaceWebLinkUrlBuilder: MediaUrlBuilder,
) : Middleware<Action> {

  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: Next<Action>
  ) {
    // Any owner state other than Authenticated counts as no owner.
    val prevOwner = ((store.currentState as SpaceDetailsState).ownerState as? AuthState.Authenticated)?.owner
    val prevSpace = (store.currentState as SpaceDetailsState).space
    val prevSpaceId = prevSpace?.spaceId
    val prevSiteId = prevSpace?.site?.id
    val prevRenderingType = prevSpace?.renderingType

    next(action)
    val owner = ((store.currentState as SpaceDetailsState).ownerState as? AuthState.Authenticated)?.owner
    val space = (store.currentState as SpaceDetailsState).space
    val spaceId = space?.spaceId
    val siteId = space?.site?.id
    val renderingType = space?.renderingType

    val ownerChanged = owner != prevOwner
    val spaceChanged = prevSpaceId != spaceId
    val siteIdChanged = prevSiteId != siteId
    val renderingTypeChanged = prevRenderingType != renderingType

    // All four values must be present and pixel-perfect must be enabled. For example, a change in
    // rendering type alone rebuilds the URL, while an unchanged state dispatches nothing.
    if (owner != null &&
        spaceId != null &&
        siteId != null &&
        renderingType != null &&
        (
          ownerChanged ||
            spaceChanged ||
            siteIdChanged ||
            renderingTypeChanged
          ) &&
      (store.currentState as SpaceDetailsState).hasPixelPerfect
    ) {
      val webLinkUrl = spaceWebLinkUrlBuilder.buildPreviewUrl(spaceId, siteId.id, renderingType)
      // A null from the builder dispatches nothing.
      if (webLinkUrl != null) {
        store.dispatch(HomePageUrlEvent(webLinkUrl))
      }
    }
  }
}
