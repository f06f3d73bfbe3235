/*
 * Middleware that forwards every action first. Then, on a Refresh by an authenticated owner while
 * the mobile configuration is not loading, it marks a request as started and fetches the
 * configuration in a coroutine on the given scope. The result is dispatched back to the store as a
 * failure or a success. The single job field means a newer refresh cancels a fetch that is still
 * running.
 */
package store.middleware2

import app.auth.AuthState
import app.config.BookmarkFeature
import app.config.ConfigState
import app.error.RequestContext
import app.error.Session
import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.RequestState
import app.state6.State
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppVersionMiddleware(
    private val scope: CoroutineScope,
    private val mobileConfigurationUseCase: BookmarkFeature,
) : (State, Store, (State) -> Unit) -> Unit {

    private var job: Job? = null

    override fun invoke(action: State, store: Store, next: (State) -> Unit) {
        // The action is forwarded before the state is read, so the checks below see whatever state
        // the rest of the chain has left.
        next(action)

        // Throws ClassCastException if the store holds any state other than ExploreState.
        val state = store.state as ExploreState
        val owner = (state.authState as? AuthState.Authenticated)?.owner

        // For example, a Refresh while the configuration is already Loading, or while the user is
        // not signed in, only forwards the action and starts nothing.
        if (state.mobileConfigLoadingState !is SimpleLoadingState.Loading && action is ExploreAction.Refresh && owner != null) {
            next(RequestState.OnStarted)
            // Only the latest request is kept running
            job?.cancel()
            job = scope.launch {
                val response = mobileConfigurationUseCase.getConfig(
                    requestContext = RequestContext(owner.organizationInfo.id),
                    session = Session(owner.currentAccount.id),
                    appName = "com.calvinor.android",
                )

                // A null error message becomes an empty string. An empty configuration is reported
                // as a success, just like a filled one.
                when (response) {
                    is ConfigState.ErrorState -> store.dispatch(RequestState.OnFailed(ErrorMessage.FACTORY.create(response.error.message.orEmpty())))
                    is ConfigState.EmptyState,
                    is ConfigState.SuccessState -> store.dispatch(RequestState.OnSucceed)
                }
            }
        }
    }
}
