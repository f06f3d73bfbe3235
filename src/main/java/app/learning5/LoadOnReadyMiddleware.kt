/*
 * Fetches the first page of the current section when an owner first authenticates or a
 * RequestReload action arrives, and reports progress with LoadResult actions. invoke checks the
 * owner, loading state and section after next has run. startLoading dispatches OnStarted, runs the
 * fetch in scope, and then dispatches OnSucceed with the paging values or OnFailed with a message.
 */
package app.learning5

import app.auth.AuthState
import app.auth.Owner
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.helpers.toLanguage
import app.learning.search.LearningAction
import app.learning.search.RalleTecListState
import app.learning.search.LoadResult
import app.learning.search.SearchAction
import usecase.GroupFeature
import app.zalberen.PageResult
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import app.di3.ResourceIds

internal class LoadOnReadyMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : Middleware<LearningAction> {

    private var pendingJob: Job? = null

    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        val currentOwner = ((store.currentState as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val newOwner = ((store.currentState as RalleTecListState).ownerState as? AuthState.Authenticated)?.owner
        // Null before and non-null after, e.g. an action that authenticates the owner; a switch
        // between two authenticated owners does not count.
        val shouldReloadContent = currentOwner == null && newOwner != null
        val isRequested = action is SearchAction.RequestReload
        // Read after next, so a reload is skipped while the refresh state is already Loading.
        val isLoading = (store.currentState as RalleTecListState).refreshLoadState is SimpleLoadingState.Loading
        val section = (store.currentState as RalleTecListState).ralleTecSection

        // A reload request without an authenticated owner or a selected section is dropped.
        if (newOwner != null && (shouldReloadContent || isRequested) && !isLoading && section != null) {
            startLoading(store, newOwner, section)
        }
    }

    private fun startLoading(store: ApiFields<LearningAction, *>, owner: Owner, section: LearningObjectSection) {
        // Dispatched before the coroutine launches, so the store hears of the start before any
        // result.
        store.dispatch(LoadResult.OnStarted)
        pendingJob = scope.launch {
            val result = when (section) {
                LearningObjectSection.MANDATORY -> {
                    // Always page 0; the page size is read from initialCountToLoad when the
                    // coroutine runs.
                    learningUseCase.fetchMandatory(
                        requestContext = RequestContext(owner.organizationInfo.id),
                        page = 0,
                        pageSize = (store.currentState as RalleTecListState).initialCountToLoad,
                    )
                }

                LearningObjectSection.CURRENT -> {
                    learningUseCase.fetchCurrent(
                        RequestContext(owner.organizationInfo.id),
                        page = 0,
                        pageSize = (store.currentState as RalleTecListState).initialCountToLoad
                    )
                }
            }

            // A cancelled coroutine dispatches no result.
            if (!isActive) return@launch

            when (result) {
                is PageResult.PageSuccess -> {
                    store.dispatch(LoadResult.OnSucceed(offset = result.offset, limit = result.limit, hasMore = result.hasMore))
                }

                is PageResult.PageFailure -> {
                    // Code -2 gets the generic error resource; any other failure is shown through
                    // toLanguage.
                    if (result.error.errorCode == -2) {
                        store.dispatch(LoadResult.OnFailed(errorMessage = (ErrorMessage.fromResource(ResourceIds.genericError))))
                    } else {
                        store.dispatch(LoadResult.OnFailed(errorMessage = (result.error.toLanguage())))
                    }
                }
            }
        }
    }
}
