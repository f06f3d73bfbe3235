/*
 * Starts loading learning content after an action has gone through the reducers. It reads the
 * authenticated owner before and after next, and fetches when a login has just happened or a
 * RetryAction arrives, unless a refresh is already in the Loading state. A fetch marks content
 * Loading, replaces any running job, requests data for the owner's organization id, and dispatches
 * Loaded or an Errors state built from the failure.
 */
package learning.effects

import app.di3.ResourceIds
import app.error.RequestContext
import app.helpers.toLanguage
import app.zalberen.ActionResult
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import app.auth.AuthState
import app.auth.Owner
import feature.GroupFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import dashboard.AppAction
import dashboard.AppState
import dashboard.ContentState
import dashboard.DashboardAction

class LoadLearningMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature
) : (AppAction, Store, (AppAction) -> Unit) -> Unit {

    /**
     * Holds the latest fetch, so a new fetch can cancel the one before it.
     */
    private var job: Job? = null

    override fun invoke(action: AppAction, store: Store, next: (AppAction) -> Unit) {
        // The owner must be read before next, so that a login caused by this very action shows up
        // as a change.
        val state = store.state as AppState

        val oldAuth = state.authState as? AuthState.Authenticated
        val oldOwner = oldAuth?.owner

        next(action)

        val newState = store.state as AppState
        val newAuth = newState.authState as? AuthState.Authenticated
        val newOwner = newAuth?.owner

        // True only when there was no owner before and there is one now; switching from one owner
        // to another does not count.
        val loginChanged = oldOwner == null && newOwner != null
        val retry = action is DashboardAction.RetryAction

        val alreadyLoading =
            (store.state as AppState).refreshLoadState is SimpleLoadingState.Loading

        if (newOwner != null && (loginChanged || retry) && !alreadyLoading) {
            fetchLearningObject(store, newOwner)
        }
    }

    private fun fetchLearningObject(store: Store, owner: Owner) {
        store.dispatch(ContentState.Loading)

        job?.cancel()

        job = scope.launch {
            val result = learningUseCase.fetch(
                RequestContext(owner.organizationInfo.id)
            )

            // Once this job has been cancelled by a newer fetch, its result is dropped so it
            // cannot overwrite newer content state.
            if (!isActive) return@launch

            when (result) {
                is ActionResult.ActionSuccess -> {
                    store.dispatch(ContentState.Loaded)
                }
                is ActionResult.ActionFailure -> {
                    // Error id -2 is shown with a dedicated resource message
                    if (result.error.id == -2) {
                        store.dispatch(ContentState.Errors(ErrorMessage.fromResId(ResourceIds.learningErrorMessage)))
                    } else {
                        store.dispatch(ContentState.Errors(result.error.toLanguage()))
                    }
                }
            }
        }
    }
}
