/*
 * Forwards every action, then starts a mobile navigation fetch on either a Refresh or a Reset,
 * unless navigation is already loading. The loading state is first marked as started through next.
 * The interactor later reports through a listener that dispatches the navigation data on success,
 * or the error on failure. No handle is kept for the request.
 */
package store.middleware2

import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.MobileNavigationState
import app.state6.State
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import mobilenavigation.MobileNavigationInteractor
import mobilenavigation.MobileNavigationUseCase
import usecase.Cancellable

internal class NavigationMiddleware(
    private val mobileNavigationUseCase: MobileNavigationInteractor
) : (State, Store, (State) -> Unit) -> Unit {

    private fun createCallback(store: Store): Cancellable.ResponseListener<MobileNavigationUseCase.ResponseValue, ErrorMessage> = object :
        Cancellable.ResponseListener<MobileNavigationUseCase.ResponseValue, ErrorMessage> {
        override fun handleSuccess(response: MobileNavigationUseCase.ResponseValue) {
            store.dispatch(MobileNavigationState.OnSucceed(response.mobileNavigation))
        }

        override fun onError(error: ErrorMessage) {
            store.dispatch(MobileNavigationState.OnFailed(error))
        }
    }

    override fun invoke(action: State, store: Store, next: (State) -> Unit) {
        next(action)

        val state = store.state as ExploreState

        // A Reset triggers a fetch here as well as a Refresh, so a reset reloads navigation. A
        // Reset that arrives while navigation is Loading is only forwarded.
        if (state.mobileNavigationLoadingState !is SimpleLoadingState.Loading && (
            action is ExploreAction.Refresh || action is ExploreAction.Reset
            )
        ) {
            next(MobileNavigationState.OnStarted)
            mobileNavigationUseCase.fetchMobileNavigation(createCallback(store))
        }
    }
}
