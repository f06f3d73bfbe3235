package app.learning5

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.groups.GroupFeature
import app.helpers.toLanguage
import app.learning.search.Action
import app.learning.search.RalleTecListState
import app.learning.search.LoadState
import app.learning.search.SearchAction
import app.zalberen.PageResult
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import resources.Strings

class LearningEffect(
    private val scope: CoroutineScope,
    private val learningUseCases: GroupFeature
) : Middleware {

    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: Store<RalleTecListState>, next: Next) {
        handleAction(action, store, next)
    }

    fun handleAction(action: Action, store: Store<RalleTecListState>, next: Next) {
        next(action)

        val currentState = store.state

        // Paginacao

        val owner = (currentState.accountState as? AuthState.Logged)?.owner
        val isLoadingMore = currentState.paginationState is SimpleLoadingState.Loading
        val canLoadMore = currentState.hasMore
        val sectionType = currentState.ralleTecSection

        // Loads the next page only when a logged-in owner and a section are known, no page load is
        // already in progress and the state reports more pages; any other action just passes
        // through.
        if (action is SearchAction.RequestLoadMore && owner != null && !isLoadingMore && canLoadMore && sectionType != null) {
            // Dispatching OnStarted first puts pagination into Loading, so a repeated
            // RequestLoadMore is ignored until this one finishes.
            store.dispatch(LoadState.OnStarted)

            // Read after dispatching OnStarted
            val limit = store.state.pageSize

            // The job is kept in pendingJob, so only the most recently launched load is tracked.
            pendingJob = scope.launch {
                val context = RequestContext(owner.organizationInfo.id)

                // Por que somar aqui?
                val offset = store.state.offset + limit

                val result = when (sectionType) {
                    LearningObjectSection.MANDATORY -> learningUseCases.loadMandatory(context, offset, limit)
                    LearningObjectSection.CURRENT -> learningUseCases.loadCurrent(context, offset, limit)
                }

                // A cancelled job dispatches nothing, so a stale result never overwrites the
                // state.
                if (!isActive) return@launch

                // SE este launch tiver ativo, independemente de qual sessao carregamos, podemos atualizar os dados aquis

                when (result) {
                    is PageResult.PageSuccess -> {
                        store.dispatch(
                            LoadState.OnSucceed(result.offset, result.limit, result.hasMore)
                        )
                    }

                    is PageResult.PageFailure -> {
                        // An error with code -2 is shown as the generic error text instead of its
                        // own translated message.
                        if(result.error.code == -2) {
                            val generalError = ErrorMessage.FACTORY.create(Strings.genericError)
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
