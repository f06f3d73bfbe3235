/*
 * Reloads the shortcuts section's directory when a refresh request or Init arrives, a directory id
 * is in state and no load is already in progress. Each trigger launches one coroutine. It
 * dispatches a start event, calls the repository's delete for the directory and, on success, loads
 * it page by page, ending with one success or failure event. A newer launch cancels the one before
 * it.
 */
package app.homepage.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.media.DirectoryId
import app.refresh.LoadResult
import app.refresh.RefreshAction
import app.refresh.RequestRefresh
import app.refresh.SectionEvent
import app.store3.SimpleLoadingState
import app.refresh.ShortcutsSectionState
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import directories.repository.DirectoryPageResult
import directories.repository.DirectoryRepository
import directories.repository.DirectoryResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DirectoriesMiddleware(
    private val scope: CoroutineScope,
    private val directoriesUseCase: DirectoryRepository
) : Middleware<RefreshAction> {

    private var loadJob: Job? = null

    override fun invoke(action: RefreshAction, store: ApiFields<RefreshAction, *>, next: Next<Action>) {
        next(action)
        handleLoadDirectories(action, store, next)
    }

    private fun handleLoadDirectories(action: RefreshAction, store: ApiFields<RefreshAction, *>, next: Next<Action>) {
        // The loading flag is read before any launch, so a trigger that arrives while state is
        // Loading is ignored rather than restarting the load.
        val isLoading = (store.currentState as ShortcutsSectionState).loadingDirectoryState == SimpleLoadingState.Loading
        val directoryId = (store.currentState as ShortcutsSectionState).directoryId
        when {
            directoryId != null &&
                    (action is RequestRefresh || action is SectionEvent.Init) &&
                    !isLoading -> {
                loadJob?.cancel()
                loadJob = scope.launch {
                    // The start event goes through next, while the result events below go through
                    // store.dispatch.
                    next(LoadResult.OnStarted)
                    resolveDirectories(store = store, directoryId = DirectoryId(directoryId))
                }
            }
        }
    }

    private suspend fun resolveDirectories(store: ApiFields<RefreshAction, *>, directoryId: DirectoryId) {
        // Page loading starts only when the delete call returns Success; an Error ends the
        // coroutine with a failure event and no page is requested.
        directoriesUseCase.deleteDirectory(directoryId).let { deletedResult ->
            when (deletedResult) {
                is DirectoryResult.Success -> {
                    resolveDirectory(store = store, directoryId = directoryId)
                }
                is DirectoryResult.Error -> {
                    // The repository error's own message is used when it has one; otherwise the
                    // fixed resource string is used.
                    val errorMessage = deletedResult.error.errorMessage
                        ?.let { ErrorMessage.fromMessage(it) }
                        ?: ErrorMessage.fromResId(ResourceIds.recently_played_error_message)
                    store.dispatch(LoadResult.OnFailed(errorMessage))
                }
            }
        }
    }

    /**
     * Recurses once per page, passing on the returned cursor, and the first call uses a null
     * cursor. For example, pages returning cursors "a", then "b", then hasMore false give three
     * loads and one OnSucceed.
     */
    private suspend fun resolveDirectory(
        store: ApiFields<RefreshAction, *>,
        directoryId: DirectoryId,
        cursor: String? = null
    ) {
        directoriesUseCase.loadDirectory(directoryId = directoryId, cursor = cursor).let { result ->
            when (result) {
                is DirectoryPageResult.Success -> {
                    when {
                        // A page ends the chain when either hasMore is false or the cursor is
                        // missing, even if the other one suggests more pages.
                        !result.hasMore || result.cursor == null -> {
                            store.dispatch(LoadResult.OnSucceed)
                        }
                        result.cursor != null -> {
                            // Keep loading pages while a next cursor is returned
                            resolveDirectory(
                                store = store,
                                directoryId = directoryId,
                                cursor = result.cursor
                            )
                        }
                    }
                }
                is DirectoryPageResult.Error -> {
                    // A failure on any page stops paging and reports a single failure, whatever
                    // pages loaded before it.
                    val errorMessage = result.error.errorMessage
                        ?.let { ErrorMessage.fromMessage(it) }
                        ?: ErrorMessage.fromResId(ResourceIds.recently_played_error_message)
                    store.dispatch(LoadResult.OnFailed(errorMessage))
                }
            }
        }
    }
}
