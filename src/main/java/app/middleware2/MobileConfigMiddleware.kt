package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.core.usecase.Cancellable
import app.feature3.GetMobileConfigurationUseCase
import app.feature3.MobileConfigRepository
import app.home.Action
import app.home.ConfigLoadAction
import app.home.HomeEvent
import app.home.HomeState
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage

class MobileConfigMiddleware(private val mobileConfigurationUseCase: MobileConfigRepository): Middleware{

    private fun createCallback(store: Store): Cancellable.Callback<GetMobileConfigurationUseCase.MobileConfigResponseValue, ErrorMessage> {
        return MobileConfigCallback(store)
    }

    override fun invoke(action: Action, store: Store, next: Next) {
        next(action)

        //fetch the mobile configuration unless a load is already running

        val state = store.state as HomeState
        val isLoading = state.loadingMobileConfigurationState is SimpleLoadingState.Loading

        // Skipping while a load is running avoids starting a second load on top of it.
        if(!isLoading && action is HomeEvent.OnBackPressed){
            // The loading action goes to next, not the store, so it skips the middlewares before
            // this one. It is sent before the load starts, so a callback that fires at once still
            // lands after it.
            next(ConfigLoadAction.ConfigLoading)
            mobileConfigurationUseCase.loadLocalMobileConfigurations(createCallback(store) )
        }
    }

    /**
     * Turns the load result into a loaded or failed action, so the loading state always ends in
     * one of the two.
     */
    private class MobileConfigCallback(private val store: Store) :
        Cancellable.Callback<GetMobileConfigurationUseCase.MobileConfigResponseValue, ErrorMessage> {
        override fun dispatchResponse(response: GetMobileConfigurationUseCase.MobileConfigResponseValue) {
          store(ConfigLoadAction.ConfigLoaded(mobileConfiguration = response.mobileConfiguration) )
        }

        override fun onError(error: ErrorMessage) {
            store(ConfigLoadAction.ConfigLoadFailed(error = error))
        }

    }
}
