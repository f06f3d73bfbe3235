package app.middleware3

import app.auth.AuthState
import app.auth.Owner
import app.di3.ResourceIds
import app.error.ErrorState
import app.error.RequestContext
import app.helpers.toLanguage
import app.zalberen.PageResult
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import learning.objects.LoadResult
import learning.objects.ObjectsAction
import learning.objects.UserAction
import usecase.GroupFeature

class LearningSessionMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : (ObjectsAction, Store, (ObjectsAction) -> Unit) -> Unit {

    private var fetchJob: Job? = null
    private val pageSize = 10

    override fun invoke(action: ObjectsAction, store: Store, next: (ObjectsAction) -> Unit) {
        // The owner is read before and after the action is passed on to detect a login transition
        // caused by this action.
        val lastState = (store.state.ownerState as? AuthState.LoggedIn)?.owner
        next(action)
        val currentState = (store.state.ownerState as? AuthState.LoggedIn)?.owner

        // Syncs on the transition from no owner to a logged-in owner, or on an explicit reload.
        val shouldSync = (lastState == null && currentState != null) || action is UserAction.ReloadAction
        // Skipped while a refresh is loading or when no section is chosen, so only one fetch runs
        // at a time.
        if (currentState != null && shouldSync && store.state.refreshLoadState !is SimpleLoadingState.Loading && store.state.learningObjectSection != null) {
            startFetch(store, currentState, store.state.learningObjectSection!!)
        }
    }

    private fun startFetch(store: Store, ownerState: Owner, learningObjectSection: LearningObjectSection) {
        fun handleError(error: ErrorState) {
            // -2 stands for a missing connection
            if (error.code == -2) {
                val message = ErrorMessage.create(ResourceIds.noConnection)

                store.dispatch(LoadResult.FailedResult(message))
            } else {
                val message = error.toLanguage()
                store.dispatch(LoadResult.FailedResult(message))
            }
        }

        // Mark as started
        store.dispatch(LoadResult.StartedResult)

        // Start fetching
        this.fetchJob = scope.launch {
            val result = when (learningObjectSection) {
                LearningObjectSection.MANDATORY -> {
                    // Only the first page is fetched, with at most pageSize (10) items.
                    learningUseCase.fetchMandatory(RequestContext(ownerState.organizationInfo.id), page = 0, pageSize)
                }

                LearningObjectSection.CURRENT -> {
                    learningUseCase.fetchCurrent(RequestContext(ownerState.organizationInfo.id), page = 0, pageSize)
                }
            }

            // Drops the result if the scope was cancelled while the fetch ran, so nothing is
            // dispatched after cancellation.
            if (!isActive) return@launch

            when (result) {
                is PageResult.PageSuccess -> {
                    store.dispatch(LoadResult.SucceededResult)
                }
                is PageResult.PageFailure -> handleError(result.error)
            }
        }
    }
}
