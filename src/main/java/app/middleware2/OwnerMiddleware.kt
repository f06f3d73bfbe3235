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
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage

class OwnerMiddleware(private val ownerUseCase: OwnerUseCase): Middleware {

    private fun createCallback(store: Store): UseCase.Callback<RegisterOwnerUseCase.Response, String> {
        return OwnerCallback(store)
    }

    override fun invoke(action: Action, store: Store, next: Next) {
        next(action)

        // The check reads the state after this action has been applied by next.
        val isLoading = (store.state as HomeState).refreshOwnerState is SimpleLoadingState.Loading

        if(!isLoading && action is HomeEvent.OnBackPressed){
            // OwnerClosed is sent down the chain before execute, so its effect comes before any
            // result the callback dispatches.
            next(OwnerAction.OwnerClosed)
            ownerUseCase.execute(createCallback(store))
        }
    }



    private class OwnerCallback(private val store: Store): UseCase.Callback<RegisterOwnerUseCase.Response, String> {

        override fun dispatchResponse(response: RegisterOwnerUseCase.Response) {
            store(OwnerAction.OwnerLoaded(owner = response.owner))
        }

        override fun onError(error: String) {
            // The use case reports errors as a String, which is wrapped into an ErrorMessage to
            // match the other failure actions.
            store(OwnerAction.OwnerFailed(error = ErrorMessage.FACTORY.create(error)))
        }
    }

}
