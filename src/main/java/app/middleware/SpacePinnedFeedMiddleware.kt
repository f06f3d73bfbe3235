/*
 * Holds at most one subscription to the repository's observeSpace flow for the current space,
 * feeding each emitted list into the store through a PinnedFeedCollector. It compares tab and
 * space id before and after each action; on a change it cancels the old subscription and, when
 * posting is allowed, launches a new one.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.SpaceDetailsState
import app.feed5.FeedRepository
import app.helpers.reportError
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpacePinnedFeedMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCase: FeedRepository
) : Middleware<Action> {
    /**
     * The running subscription, or null when none is active.
     */
    private var job: Job? = null

    override operator fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) = handle(action, store, next)
    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val previousTab = (store.currentState as SpaceDetailsState).selectedTab
        val previousSpaceId = (store.currentState as SpaceDetailsState).space?.spaceId

        next(action)

        val tab = (store.currentState as SpaceDetailsState).selectedTab
        val spaceId = (store.currentState as SpaceDetailsState).space?.spaceId
        val isNewTab = previousTab != tab
        val isNewSpace = previousSpaceId != spaceId
        val hasPostPermission = (store.currentState as SpaceDetailsState).space?.myPermissions?.canPost() == true

        // Any change of space or tab stops the old subscription, also when no new one starts
        // (no permission, no space, or a cleared tab).
        if (isNewSpace || isNewTab) {
            job?.cancel()
            job = null
        }
        // Gaining post permission without a tab or space change starts nothing, since a change
        // flag is also required.
        if (spaceId != null && (isNewSpace || isNewTab) && hasPostPermission) {
            // With a null tab nothing is launched and job stays null.
            val currentTab = tab ?: return
            job = scope.launch {
                when (currentTab) {
                    FeedTab.PostList -> {
                        spaceUseCase.observeSpace(spaceId)
                            .collect(PinnedFeedCollector(store))
                    }
                    else -> reportError("We handle only PinnedFeed for postList")
                }
            }
        }
    }
}
