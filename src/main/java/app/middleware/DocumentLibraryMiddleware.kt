/*
 * Forwards each action first, then, when a space refresh is requested while the document library
 * tab is selected, asks the documents pipeline to reload by emitting a load request on the shared
 * input flow from a coroutine in its own scope.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.store3.Store
import document.store.DocumentLibraryAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DocumentLibraryMiddleware(
    private val scope: CoroutineScope,
    private val documentsInput: MutableSharedFlow<DocumentLibraryAction>
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        // The check reads the state after next has run, so it sees the reduced tab, and it
        // requires the store state to be a SpaceDetailsState.
        if (action is FeedIntent.RequestSpaceRefresh
            && (store.currentState as SpaceDetailsState).selectedTab == FeedTab.DocumentLibrary) {
            scope.launch {
                documentsInput.emit(DocumentLibraryAction.LoadDocuments)
            }
        }
    }
}
