/*
 * Turns event actions into a web-link action aimed at the event destination; all other actions go
 * to next untouched. Event actions stop here: they are never forwarded. They are silently dropped
 * without an authenticated owner or a built URL.
 */
package app.middleware17

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.WebLinkAction
import app.auth.AuthState
import app.content13.AttachmentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.destination.Destination
import app.feed2.EventIdentifier
import app.media3.SuffixConverter
import app.store3.ApiFields

class EventWebLinkMiddleware(
  private val eventWebLinkUrlBuilder: SuffixConverter
) : Middleware<FeedAction> {

  override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<app.store3.Action>) {
    when (action) {
      is Action.EventAction -> {
        // Attachment and Block both reduce to the same event id string, which feeds the URL
        // builder and the destination.
        val eventId = when (action) {
          is Action.EventAction.Attachment -> {
            action.eventId.id
          }
          is Action.EventAction.Block -> {
            action.eventId.id
          }
        }
        // Combines the event id with the site id; a null URL leaves the action with no effect.
        val url = eventWebLinkUrlBuilder.convert(eventId, action.siteId.id)
        // Throws ClassCastException if the store state is not a SolroBexState.
        val state = store.currentState as SolroBexState
        // An unauthenticated owner ends handling here with nothing dispatched.
        val owner = (state.ownerState as? AuthState.Authenticated)?.owner ?: return

        if (url != null) {
          val destination = Destination.Event(
            organizationId = owner.organizationInfo.id,
            identifier = EventIdentifier.Id(AttachmentId(eventId))
          )
          // store.dispatch restarts the middleware chain, so the new action reaches earlier
          // middleware too.
          store.dispatch(
            WebLinkAction(
              calviNorWebLink = destination,
              url = url,
              organizationId = owner.organizationInfo.id
            )
          )
        }
      }
      else -> {
        next.invoke(action)
      }
    }
  }
}
