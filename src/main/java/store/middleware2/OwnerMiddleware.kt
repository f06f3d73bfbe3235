/*
 * Forwards every action, then on a Refresh registers the owner, unless the owner is already
 * loading. Before the call it sends OwnerLoadingStarted through next. The callback dispatches
 * OwnerLoaded on success and ignores the response contents.
 */
package store.middleware2

import app.account2.OwnerUseCase
import app.account2.RegisterOwnerUseCase
import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.MobileConfigState
import app.state6.OwnerLoaded
import app.state6.OwnerLoadingStarted
import app.state6.State
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import usecase.UseCase

internal class OwnerMiddleware(
    private val ownerUseCase: OwnerUseCase
) : (State, Store, (State) -> Unit) -> Unit {

    private fun createCallback(store: Store): UseCase.Callback<RegisterOwnerUseCase.Response, String> = object :
        UseCase.Callback<RegisterOwnerUseCase.Response,
            String> {
        override fun handleSuccess(response: RegisterOwnerUseCase.Response) {
            store.dispatch(OwnerLoaded)
        }

        // A failed registration is reported as a mobile configuration failure, with the plain
        // error string wrapped into an ErrorMessage.
        override fun onError(error: String) {
            store.dispatch(MobileConfigState.OnFailed(ErrorMessage.FACTORY.create(error)))
        }
    }

    override fun invoke(action: State, store: Store, next: (State) -> Unit) {
        next(action)

        val state = store.state as ExploreState

        if (state.ownerLoadingState !is SimpleLoadingState.Loading && action is ExploreAction.Refresh) {
            next(OwnerLoadingStarted)
            ownerUseCase.registerOwner(createCallback(store))
        }
    }
}
