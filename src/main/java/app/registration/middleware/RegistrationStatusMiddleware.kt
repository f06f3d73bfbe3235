package app.registration.middleware

import app.helpers.logLoading
import app.store3.Action
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resource.SubjectType
import saveditem.FetchRegistrationStatusAction
import saveditem.SavedItemResult
import saveditem.SavedItemUpdater
import sync.result.LoadState
import saveditem.SavedItemRepository

/**
 * Handles fetch actions by calling the repository once and dispatching success or failure.
 */
class RegistrationStatusMiddleware(
    private val scope: CoroutineScope,
    private val useCase: SavedItemRepository,
    private val resourceItemType: SubjectType
): (Action, Store, (Action) -> Unit) -> Unit {

    private var job: Job? = null

    private suspend fun fetchStatusByType(
        store: Store,
        resourceType: String
    ) {
        // The resource type string is passed as the id with an empty id to delete.
        when (
            val result = useCase.saveItem(
                id = resourceType,
                resourceType = resourceItemType,
                idToDelete = ""
            )
        ) {
            is LoadState.LoadStateLoading -> {
                // A loading result only logs; no store action is dispatched for it.
                logLoading()
            }
            is LoadState.LoadStateError -> store.dispatch(
                SavedItemResult.Failure(
                    result.error
                )
            )
            is LoadState.LoadStateEnd -> {
                store.dispatch(SavedItemResult.Success)
            }
        }
    }

    private suspend fun fetchStatusById(
        store: Store,
        id: String
    ) {
        when (
            val result = useCase.deleteItem(
                id
            )
        ) {
            is LoadState.LoadStateLoading -> {
                logLoading()
            }
            is LoadState.LoadStateError -> store.dispatch(
                SavedItemResult.Failure(
                    result.error
                )
            )
            is LoadState.LoadStateEnd -> {
                store.dispatch(
                    SavedItemResult.Success
                )
            }
        }
    }

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        next(action)
        if (action is FetchRegistrationStatusAction.Fetch) {
            // Nothing happens unless the state is a saved item updater with a resource type set.
            val state = store.state as? SavedItemUpdater ?: return
            val savedItemId = state.resourceType ?: return
            val resourceItem = state.resourceItem

            val fetchByType = action.byType

            // A new request starts only when no previous one is still running
            if (job == null || !job!!.isActive) {
                job?.cancel()

                // Loading goes to the next middleware directly, before the coroutine starts, so
                // the state shows loading ahead of any result.
                next(
                    SavedItemResult.Loading
                )

                job = scope.launch {
                    // An existing item is looked up by its id unless the action asks for the type
                    // path; with no item the type path is always used.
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
