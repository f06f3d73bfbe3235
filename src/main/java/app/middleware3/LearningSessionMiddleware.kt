/*
 * Fetches the first page of learning objects when the owner becomes authenticated or the user asks
 * for a reload. It reads the owner before and after passing the action down the chain, so it
 * reacts to the change that this action caused. A fetch dispatches OnStarted, then loads page 0 of
 * the mandatory or current section on the scope. It ends by dispatching OnSucceed, or OnFailed
 * with a message; the page data itself is not dispatched here.
 */
package app.middleware3

import app.auth.AuthState
import app.auth.Owner
import app.di3.ResourceIds
import app.error.ErrorItem
import app.error.RequestContext
import app.helpers.toLanguage
import app.zalberen.PageResult
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import learning.objects.LearningObjectSection
import learning.objects.LoadResult
import learning.objects.ObjectsAction
import learning.objects.RalleTecState
import learning.objects.UserAction
import usecase.GroupFeature

class LearningSessionMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : Middleware<ObjectsAction> {

    private var fetchJob: Job? = null
    /**
     * This is the number of items asked for per request, and the page is always 0.
     */
    private val pageSize = 10

    override fun invoke(action: ObjectsAction, store: ApiFields<ObjectsAction, *>, next: Next<Action>) {
        val lastState = ((store.currentState as RalleTecState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val currentState = ((store.currentState as RalleTecState).ownerState as? AuthState.Authenticated)?.owner

        // For example, a previous owner of null and a current owner that is set means a login just
        // happened, so a sync is needed. A RequestReload syncs whatever the previous owner was.
        val shouldSync = (lastState == null && currentState != null) || action is UserAction.RequestReload
        // A sync is skipped while a refresh is already Loading, so a repeated reload does not
        // start a second fetch. It is also skipped when no section is selected.
        if (currentState != null && shouldSync && (store.currentState as RalleTecState).refreshLoadState !is SimpleLoadingState.Loading && (store.currentState as RalleTecState).learningObjectSection != null) {
            startFetch(store, currentState, (store.currentState as RalleTecState).learningObjectSection!!)
        }
    }

    private fun startFetch(store: ApiFields<ObjectsAction, *>, ownerState: Owner, learningObjectSection: LearningObjectSection) {
        fun handleError(error: ErrorItem) {
            // -2 stands for a missing connection
            if (error.errorCode == -2) {
                val message = ErrorMessage.create(ResourceIds.noConnection)

                store.dispatch(LoadResult.OnFailed(message))
            } else {
                // Any other error code is turned into a message through toLanguage.
                val message = error.toLanguage()
                store.dispatch(LoadResult.OnFailed(message))
            }
        }

        // Mark as started
        store.dispatch(LoadResult.OnStarted)

        // Start fetching
        this.fetchJob = scope.launch {
            val result = when (learningObjectSection) {
                LearningObjectSection.MANDATORY -> {
                    learningUseCase.fetchMandatory(RequestContext(ownerState.organizationInfo.id), page = 0, pageSize)
                }

                LearningObjectSection.CURRENT -> {
                    learningUseCase.fetchCurrent(RequestContext(ownerState.organizationInfo.id), page = 0, pageSize)
                }
            }

            // If the coroutine was cancelled during the fetch, no result is dispatched.
            if (!isActive) return@launch

            when (result) {
                is PageResult.PageSuccess -> {
                    store.dispatch(LoadResult.OnSucceed)
                }
                is PageResult.PageFailure -> handleError(result.error)
            }
        }
    }
}
