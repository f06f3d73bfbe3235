/*
 * Starts a pin-state sync for the current space after each action is reduced. A sync runs when the
 * authenticated owner or the space has changed, or a refresh was requested. It also needs the
 * space's permissions to allow posting and navigation not to be loading. Progress is reported as
 * task started, succeeded or failed actions, and the single pending job field lets a newer sync
 * cancel the one before it.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.events.TaskState
import app.feed5.FeedRepository
import app.feed5.SearchResult
import app.helpers.LocaleMapper
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SpaceAccessMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: FeedRepository
) : Middleware<Action> {

    private var pendingJob: Job? = null

    /**
     * State is read before and after next so that the two snapshots can be compared.
     */
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val currentSnapshot = store.currentState as SpaceDetailsState
        val prevOwner = ((currentSnapshot.ownerState as? AuthState.Authenticated)?.owner)
        val prevSpace = (store.currentState as SpaceDetailsState).space
        next(action)
        val state = store.currentState as SpaceDetailsState
        val owner = (state.ownerState as? AuthState.Authenticated)?.owner
        val space = (store.currentState as SpaceDetailsState).space
        // Changes are detected by inequality, so any new non-null space or owner counts, not only
        // the first one to appear.
        val spaceAccessModeChange = prevSpace != space && space != null
        val ownerAuthenticated = prevOwner != owner && owner != null
        val executePermissionTasks = (store.currentState as SpaceDetailsState).space?.myPermissions?.canPost() == true
        val navigationInProgress = (store.currentState as SpaceDetailsState).navigationLoadingState is SimpleLoadingState.Loading
        val spaceRefreshSignal = action is FeedIntent.RequestSpaceRefresh
        if (owner != null && space != null && (ownerAuthenticated || spaceAccessModeChange || spaceRefreshSignal) && navigationInProgress.not() && executePermissionTasks) {
            store.dispatch(TaskState.TaskStarted)
            // The previous job is cancelled before a new one starts, so only the latest sync
            // dispatches its result.
            pendingJob?.cancel()
            pendingJob = scope.launch {
                val requestContext = RequestContext(owner.organizationInfo.id)
                val result = spaceUseCases.syncPinState(requestContext, space.spaceId, space.site.id)
                // A job cancelled while the sync call was running dispatches no result.
                if (isActive.not()) return@launch
                when (result) {
                    is SearchResult.Cancelled, SearchResult.Empty -> {
                        store.dispatch(TaskState.TaskSucceeded)
                    }

                    is SearchResult.Error -> {
                        store.dispatch(
                            TaskState.TaskFailed(
                                LocaleMapper.toLanguage(result.error)
                            )
                        )
                    }
                }
            }
        }
    }

}
