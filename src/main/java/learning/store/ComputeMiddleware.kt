/*
 * Compares the signed-in owner before and after each action passes down the chain, and launches a
 * run of the use case on the given scope when a load is warranted. Each run begins with
 * LoadEvent.OnStarted and reports back through the same store, so the order of events is
 * OnStarted, then OnSucceed or OnFailed.
 */
package learning.store

import app.auth.AuthState
import app.auth.Owner
import app.error.RequestContext
import app.helpers.LocaleMapper
import app.di3.ResourceIds
import learning.catalog.CatalogEvent
import app.learning6.CybeRexListState
import app.learning6.LoadEvent
import app.learning6.SearchAction
import app.zalberen.VoidResult
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import usecase.GroupFeature
import kotlin.coroutines.CoroutineContext

/**
 * Loads learning content whenever an owner becomes authenticated or a reload
 * is requested, unless a refresh is already loading, and dispatches the outcome
 * as LoadEvent.OnSucceed or LoadEvent.OnFailed.
 */
class ComputeMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
    private val computingContext: CoroutineContext = Dispatchers.Default,
) : Middleware<CatalogEvent> {
    /**
     * Reference to the most recently launched load; it is replaced on every fetch.
     */
    private var job: Job? = null

    // Error id that is answered with a fixed error message.
    private val unsetId: Int = -2

    private fun fetchAndDispatch(
        store: ApiFields<CatalogEvent, *>,
        owner: Owner,
    ) {
        // Dispatched before the coroutine is launched, so it always precedes the result event of
        // this run.
        store.dispatch(LoadEvent.OnStarted)
        job =
            scope.launch(computingContext) {
                val context = RequestContext(owner.organizationInfo.id)
                when (val result = learningUseCase.execute(context)) {
                    is VoidResult.VoidSuccess -> {
                        // If the scope or job was cancelled while the use case ran, the result is
                        // dropped and nothing is dispatched.
                        if (!this.isActive) return@launch
                        store.dispatch(LoadEvent.OnSucceed)
                    }
                    is VoidResult.VoidFailure -> {
                        if (!this.isActive) return@launch
                        // A failure whose code equals unsetId gets the generic resource message;
                        // any other code, such as 5, is mapped through LocaleMapper.
                        if (result.error.errorCode == unsetId) {
                            store.dispatch(LoadEvent.OnFailed(ErrorMessage.FACTORY.create(ResourceIds.genericErrorMessage)))
                        } else {
                            store.dispatch(LoadEvent.OnFailed(LocaleMapper.toLanguage(result.error)))
                        }
                    }
                }
            }
    }

    override fun invoke(
        action: CatalogEvent,
        store: ApiFields<CatalogEvent, *>,
        next: Next<Action>,
    ) {
        // State is read before next so the owner before the reducer ran can be compared with the
        // owner after it; the cast throws if the store holds another state type.
        val currentState = store.currentState as CybeRexListState
        val previousUser = (currentState.ownerState as? AuthState.Authenticated)?.owner

        next(action)

        val newState = store.currentState as CybeRexListState
        val newUser = (newState.ownerState as? AuthState.Authenticated)?.owner

        val newAdded = previousUser == null && newUser != null
        val reloadRequested = action is SearchAction.RequestReload
        val refreshLoading = newState.refreshLoadState is SimpleLoadingState.Loading

        // Example: the owner changes from unauthenticated to authenticated while the refresh is
        // idle, so a fetch starts; a RequestReload while refreshLoadState is Loading, or with no
        // authenticated owner, does nothing.
        if (newUser != null && (newAdded || reloadRequested) && !refreshLoading) {
            fetchAndDispatch(store, newUser)
        }
    }
}
