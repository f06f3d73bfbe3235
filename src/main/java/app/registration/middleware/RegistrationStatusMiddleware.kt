/*
 * Middleware that, on a fetch registration status action, reads the saved item updater state and
 * runs one repository call in the given scope. The start, failure and finish of that call are
 * reported as loading actions. Started goes down the chain directly, while the outcome is
 * dispatched through the store once the call returns. The job field keeps at most one call
 * running, and fetches that arrive meanwhile are dropped, not queued.
 */
package app.registration.middleware

import app.helpers.logLoading
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resource.SubjectType
import saveditem.FetchRegistrationStatusAction
import app.saved.SavedItemUpdater
import saved.LoadingAction
import sync.result.LoadState
import saveditem.SavedItemRepository

class RegistrationStatusMiddleware(
    private val scope: CoroutineScope,
    private val useCase: SavedItemRepository,
    private val resourceItemType: SubjectType
): (Action, ApiFields<*, *>, (Action) -> Unit) -> Unit {

    /**
     * Last launched repository call; it is checked before each fetch to decide whether a new one
     * may start.
     */
    private var job: Job? = null

    private suspend fun fetchStatusByType(
        store: ApiFields<*, *>,
        resourceType: String
    ) {
        // Maps the call's load state to actions: loading only logs, an error becomes a failed
        // action carrying that error, and end becomes finished.
        when (
            val result = useCase.saveItem(
                resourceId = resourceType,
                resourceType = resourceItemType,
                label = ""
            )
        ) {
            is LoadState.LoadStateLoading -> {
                logLoading()
            }
            is LoadState.Error -> store.dispatchShared(
                LoadingAction.Failed(
                    result.error
                )
            )
            is LoadState.LoadStateEnd -> {
                store.dispatchShared(LoadingAction.Finished)
            }
        }
    }

    private suspend fun fetchStatusById(
        store: ApiFields<*, *>,
        id: String
    ) {
        // Same mapping as the type path, applied to the result of deleting by id.
        when (
            val result = useCase.deleteItem(
                id
            )
        ) {
            is LoadState.LoadStateLoading -> {
                logLoading()
            }
            is LoadState.Error -> store.dispatchShared(
                LoadingAction.Failed(
                    result.error
                )
            )
            is LoadState.LoadStateEnd -> {
                store.dispatchShared(
                    LoadingAction.Finished
                )
            }
        }
    }

    override fun invoke(
        action: Action,
        store: ApiFields<*, *>,
        next: (Action) -> Unit
    ) {
        next(action)
        if (action is FetchRegistrationStatusAction.Fetch) {
            // Nothing happens unless the state is a saved item updater.
            val state = store.currentState as? SavedItemUpdater ?: return
            val savedItemId = state.argumentsId
            val resourceItem = state.savedItem

            val fetchByType = action.byType

            // A new request starts only when no previous one is still running
            if (job == null || !job!!.isActive) {
                job?.cancel()

                // Started is handed to the next middleware before the launch, so it comes before
                // the finished or failed action dispatched from the coroutine.
                next(
                    LoadingAction.Started
                )

                job = scope.launch {
                    // With a saved item and byType false, the item's resourceItemId is used;
                    // byType true, or no saved item, falls back to the state's argumentsId.
                    if (resourceItem != null && !fetchByType)
                        fetchStatusById(
                            id = resourceItem.resourceItemId,
                            store = store
                        )
                    else fetchStatusByType(
                        resourceType = savedItemId,
                        store = store
                    )
                }
            }
        }
    }
}
