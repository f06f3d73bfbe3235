/*
 * Forwards every action. Then, on a Refresh while the owner is not loading, it marks the mobile
 * configuration as started and asks the repository to sync configurations. The repository reports
 * back through a listener that dispatches the configurations or the error to the store. The guard
 * looks at the owner loading state, and no handle is kept, so each such refresh starts another
 * sync.
 */
package store.middleware2

import app.feature3.FetchMobileConfigsUseCase
import app.feature3.MobileConfigRepository
import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.MobileConfigState
import app.state6.State
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import usecase.Cancellable

class ConfigFetchMiddleware(
    private val mobileConfigurationUseCase: MobileConfigRepository,
) : (State, Store, (State) -> Unit) -> Unit {

    /**
     * A new listener is built for each request and bound to that store. Results re-enter the store
     * through dispatch, not through this chain's next.
     */
    private fun createCallback(store: Store): Cancellable.ResponseListener<FetchMobileConfigsUseCase.FetchMobileConfigsResponse, ErrorMessage> = object : Cancellable.ResponseListener<FetchMobileConfigsUseCase.FetchMobileConfigsResponse, ErrorMessage> {
        override fun handleSuccess(response: FetchMobileConfigsUseCase.FetchMobileConfigsResponse) {
            store.dispatch(MobileConfigState.OnSucceed(response.mobileConfigurations))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(MobileConfigState.OnFailed(error))
        }
    }

    override fun invoke(action: State, store: Store, next: (State) -> Unit) {
        next(action)

        val state = store.state as ExploreState

        if (state.ownerLoadingState !is SimpleLoadingState.Loading && action is ExploreAction.Refresh) {
            next(MobileConfigState.OnStarted)
            mobileConfigurationUseCase.syncMobileConfigurations(createCallback(store))
        }
    }
}
