/*
 * On a load-more request, this middleware passes the action on, checks the resulting list state,
 * then fetches the next page of the chosen learning section in a coroutine and reports it as
 * LoadState actions. OnStarted is dispatched before the fetch, and OnSucceed or OnFailed after it,
 * unless the coroutine was cancelled meanwhile.
 */
package app.learning5

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.helpers.toLanguage
import app.learning.search.LearningAction
import app.learning.search.RalleTecListState
import app.learning.search.LoadState
import app.learning.search.SearchAction
import app.di3.ResourceIds
import app.zalberen.PageResult
import app.store3.SimpleLoadingState
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import usecase.GroupFeature

class LearningEffect(
    private val scope: CoroutineScope,
    private val learningUseCases: GroupFeature
) : Middleware<LearningAction> {

    private var pendingJob: Job? = null

    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        handleAction(action, store, next)
    }

    fun handleAction(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        // Forwarding first lets the rest of the chain handle the action before the state below is
        // read.
        next(action)

        // The cast throws if the store holds any other state type.
        val currentState = store.currentState as RalleTecListState

        // Paginacao

        val owner = (currentState.ownerState as? AuthState.Authenticated)?.owner
        val isLoadingMore = currentState.loadMoreState is SimpleLoadingState.Loading
        val canLoadMore = currentState.hasMore
        val sectionType = currentState.ralleTecSection

        // Any other action does nothing beyond forwarding, as does a missing owner or section, a
        // load already running, or no more pages.
        if (action is SearchAction.RequestLoadMore && owner != null && !isLoadingMore && canLoadMore && sectionType != null) {
            store.dispatch(LoadState.OnStarted)

            // Read after dispatching OnStarted
            val limit = (store.currentState as RalleTecListState).limit

            // Inside the coroutine the requested offset is the state's offset plus limit; for
            // example, offset 0 with limit 20 requests from 20.
            pendingJob = scope.launch {
                val context = RequestContext(owner.organizationInfo.id)

                // Por que somar aqui?
                val offset = (store.currentState as RalleTecListState).offset + limit

                val result = when (sectionType) {
                    LearningObjectSection.MANDATORY -> learningUseCases.fetchMandatory(context, offset, limit)
                    LearningObjectSection.CURRENT -> learningUseCases.fetchCurrent(context, offset, limit)
                }

                // If the scope was cancelled during the fetch, no result action is dispatched.
                if (!isActive) return@launch

                // SE este launch tiver ativo, independemente de qual sessao carregamos, podemos atualizar os dados aquis

                when (result) {
                    is PageResult.PageSuccess -> {
                        store.dispatch(
                            LoadState.OnSucceed(result.offset, result.limit, result.hasMore)
                        )
                    }

                    is PageResult.PageFailure -> {
                        // Error code -2 is replaced by the generic error message, and other errors
                        // are converted with toLanguage.
                        if(result.error.errorCode == -2) {
                            val generalError = ErrorMessage.FACTORY.create(ResourceIds.genericError)
                            store.dispatch(LoadState.OnFailed(generalError))
                        } else {
                            store.dispatch(LoadState.OnFailed(result.error.toLanguage()))
                        }
                    }
                }
            }
        }
    }
}
