/*
 * Starts a load of the locally stored mobile configuration when the home screen is shown, and
 * reports the outcome to the store. Each action is passed on first. Then, if no configuration load
 * is in progress, ConfigLoading goes down the chain and the repository is given a callback. That
 * callback dispatches ConfigLoaded with the returned configuration or ConfigLoadFailed with a
 * wrapped error.
 */
package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import usecase.Cancellable
import app.feature3.GetMobileConfigurationUseCase
import app.feature3.MobileConfigRepository
import app.home.Action
import app.home.ConfigLoadAction
import app.home.HomeEvent
import app.home.HomeState
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.util3.ErrorMessage

class MobileConfigMiddleware(private val mobileConfigurationUseCase: MobileConfigRepository): Middleware<Action> {

    private fun createCallback(store: ApiFields<Action, *>): Cancellable.Callback<GetMobileConfigurationUseCase.GetMobileConfigurationResponse> {
        return MobileConfigCallback(store)
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        //fetch the mobile configuration unless a load is already running

        val state = store.currentState as HomeState
        // The state is read after next(action), so a repeat OnHomeScreenShown during a running
        // load starts nothing.
        val isLoading = state.loadingMobileConfigurationState is SimpleLoadingState.Loading

        if(!isLoading && action is HomeEvent.OnHomeScreenShown){
            next(ConfigLoadAction.ConfigLoading)
            mobileConfigurationUseCase.loadLocalMobileConfigurations(createCallback(store) )
        }
    }

    private class MobileConfigCallback(private val store: ApiFields<Action, *>) :
        Cancellable.Callback<GetMobileConfigurationUseCase.GetMobileConfigurationResponse> {
        override fun onSuccess(response: GetMobileConfigurationUseCase.GetMobileConfigurationResponse) {
          store.dispatch(ConfigLoadAction.ConfigLoaded(bestMobileConfiguration = response.mobileConfiguration) )
        }

        override fun onError(error: String) {
            // The raw error string is wrapped through ErrorMessage.FACTORY.fromMessage before it
            // is dispatched.
            store.dispatch(ConfigLoadAction.ConfigLoadFailed(error = ErrorMessage.FACTORY.fromMessage(error)))
        }

    }
}
