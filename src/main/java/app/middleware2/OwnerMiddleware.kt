/*
 * Loads the account owner when the home screen is shown and reports the result to the store. After
 * passing the action on, it skips the load while refreshOwnerState is Loading. Otherwise it sends
 * OwnerClosed down the chain and runs the owner use case with a callback, which dispatches
 * OwnerLoaded or OwnerFailed.
 */
package app.middleware2

import app.account2.OwnerUseCase
import app.account2.RegisterOwnerUseCase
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

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<RegisterOwnerUseCase.ResponseValue> {
        return OwnerCallback(store)
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        // This is checked after next(action), so a repeat showing during a running load starts no
        // second request.
        val isLoading = (store.currentState as HomeState).refreshOwnerState is SimpleLoadingState.Loading

        if(!isLoading && action is HomeEvent.OnHomeScreenShown){
            next(OwnerAction.OwnerClosed)
            ownerUseCase.execute(createCallback(store))
        }
    }



    private class OwnerCallback(private val store: ApiFields<Action, *>): UseCase.Callback<RegisterOwnerUseCase.ResponseValue> {

        override fun onSuccess(response: RegisterOwnerUseCase.ResponseValue) {
            store.dispatch(OwnerAction.OwnerLoaded(owner = response.owner))
        }

        override fun onError(error: String) {
            store.dispatch(OwnerAction.OwnerFailed(error = ErrorMessage.FACTORY.create(error)))
        }
    }

}
