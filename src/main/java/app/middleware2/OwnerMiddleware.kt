package app.middleware2

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.auth.Owner
import app.core.fn.Middleware
import app.core.fn.Next
import usecase.UseCase
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.home.OwnerAction
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

class OwnerMiddleware(private val ownerUseCase: OwnerUseCase): Middleware<Action> {

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<Owner> {
        return OwnerCallback(store)
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        // The check reads the state after this action has been applied by next.
        val isLoading = (store.currentState as HomeState).refreshOwnerState is SimpleLoadingState.Loading

        if(!isLoading && action is HomeEvent.OnBackPressed){
            // OwnerClosed is sent down the chain before the owner is read, so its effect comes before any
            // result the callback dispatches.
            next(OwnerAction.OwnerClosed)
            // The owner is the one the session holds: OwnerUseCase has no execute(callback).
            val callback = createCallback(store)
            when (val authState = ownerUseCase.getAuthState()) {
                is AuthState.Authenticated -> callback.onSuccess(authState.owner)
                AuthState.Unauthenticated -> callback.onError("No user found")
            }
        }
    }



    private class OwnerCallback(private val store: ApiFields<Action, *>): UseCase.Callback<Owner> {

        override fun onSuccess(response: Owner) {
            store.dispatch(OwnerAction.OwnerLoaded(owner = response))
        }

        override fun onError(error: String) {
            // The use case reports errors as a String, which is wrapped into an ErrorMessage to
            // match the other failure actions.
            store.dispatch(OwnerAction.OwnerFailed(error = ErrorMessage.FACTORY.create(error)))
        }
    }

}
