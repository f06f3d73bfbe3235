/*
 * Starts a directory load when HomeAction.Init or HomeAction.OnRequestRefresh arrives, after the
 * action has first been passed on down the chain. It reads JourneyHomeState and skips the load if
 * no directoryId is set or a load is already marked Loading. Otherwise it launches one coroutine
 * in the given scope and keeps it in collectJob, so a new start cancels the previous one. That
 * coroutine emits OnStarted, runs a repository call for the id, then fetches pages until the last
 * one, ending with OnSucceed or OnFailed.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import directories.repository.DirectoryPageResult
import directories.repository.DirectoryRepository
import directories.repository.DirectoryResult
import app.journey.home.DirectoryLoadState
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.media.DirectoryId
import app.di3.ResourceIds
import app.store3.SimpleLoadingState
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage

class DirectoryLoadMiddleware(
    private val scope: CoroutineScope,
    private val directoriesUseCase: DirectoryRepository
) : Middleware<HomeIntent> {
    /**
     * Holds only the most recent load; it is cancelled and replaced on each new start.
     */
    private var collectJob: Job? = null

    override fun invoke(
        action: HomeIntent,
        store: ApiFields<HomeIntent, *>,
        next: Next<Action>
    ) {
        // Because the action is forwarded first, the state read below already reflects this
        // action.
        next.invoke(action)

        val state = store.currentState as JourneyHomeState
        val isLoading = state.loadingDirectoryState == SimpleLoadingState.Loading

        val directoryId = state.directoryId ?: return

        // If a load is already Loading, a refresh or init is ignored rather than restarting the
        // load.
        if ((action is HomeAction.OnRequestRefresh || action is HomeAction.Init) && !isLoading) {
            collectJob?.cancel()
            collectJob = scope.launch {
                // This goes through next, unlike the outcome actions below, which use
                // store.dispatch.
                next.invoke(DirectoryLoadState.OnStarted)
                loadDirectories(store, directoryId)
            }
        }
    }

    private suspend fun loadDirectories(store: ApiFields<HomeIntent, *>, directoryId: DirectoryId) {
        // An Error result ends the load with OnFailed; only Success moves on to paging, starting
        // from a null cursor.
        when (val result = directoriesUseCase.deleteDirectory(directoryId)) {
            is DirectoryResult.Error -> store.dispatch(
                DirectoryLoadState.OnFailed(
                    error = result.error.errorMessage?.let { ErrorMessage.fromText(it) }
                        ?: ErrorMessage.fromResId(ResourceIds.genericError)
                )
            )

            DirectoryResult.Success -> {
                loadFolder(store, directoryId, null)
            }
        }
    }

    private suspend fun loadFolder(store: ApiFields<HomeIntent, *>, directoryId: DirectoryId, nextCursor: String?) {
        when (val result = directoriesUseCase.loadDirectory(directoryId, cursor = nextCursor)) {
            is DirectoryPageResult.Error -> {
                // The error's own message is used when it has one; otherwise the generic error
                // resource is used.
                store.dispatch(
                    DirectoryLoadState.OnFailed(
                        error = result.error.errorMessage?.let { ErrorMessage.fromText(it) }
                            ?: ErrorMessage.fromResId(ResourceIds.genericError)
                    )
                )
            }
            is DirectoryPageResult.Success -> {
                val cursor = result.cursor

                // Keep loading pages while the result reports more and gives a cursor
                if (result.hasMore && cursor != null) {
                    // Each page makes one recursive call. For example, pages A and B with more to
                    // come and a last page C give calls with cursor null, then A's cursor, then
                    // B's, and only C's success dispatches OnSucceed.
                    loadFolder(store, directoryId, cursor)
                } else {
                    store.dispatch(DirectoryLoadState.OnSucceed)
                }
            }
        }
    }
}
