/*
 * After each action, rebuilds the web view URL when the authenticated owner or the loaded content
 * has changed, and dispatches the result as Summary. The snapshots taken before and after next
 * isolate the change this action caused.
 */
package app.effects

import app.store3.ApiFields
import app.auth.AuthState
import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.Summary
import app.content2.ContentRepository
import app.content5.ContentIdentifier
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState

class IndexUpdateMiddleware(private val useCase: ContentRepository) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val before = store.currentState as ContentDetailsState
        val organizationBefore = (before.ownerState as? AuthState.Authenticated)?.owner
        val contentBefore = before.content
        next(action)
        val after = store.currentState as ContentDetailsState
        val organizationAfter = (after.ownerState as? AuthState.Authenticated)?.owner
        val contentAfter = after.content
        val hasOrganizationChanged = organizationBefore != organizationAfter
        val hasContentChanged = contentBefore != contentAfter
        val observedContentIdentifier = after.entityIdentifier
        // Metadata ids are passed only for a ById identifier; any other identifier kind builds the
        // URL with null.
        val metadata =
            if (observedContentIdentifier is ContentIdentifier.ById) {
                observedContentIdentifier.metadataIds
            } else {
                null
            }
        if (organizationAfter == null || contentAfter == null) return
        if (hasContentChanged || hasOrganizationChanged) {
            val afterUrl = useCase.buildWebViewUrl(
                organizationAfter,
                contentAfter,
                metadata
            )
            // Skipping an unchanged URL avoids a redundant Summary. When Summary passes through
            // here again, owner and content compare equal, so no further dispatch follows.
            if (after.webContentUrl == afterUrl) return
            store.dispatch(Summary(afterUrl))
        }
    }
}
