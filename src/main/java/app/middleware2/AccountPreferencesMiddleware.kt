/*
 * Loads the saved home tab when the home screen is shown or started, and turns the result into tab
 * actions. Each action is passed on first, then the home state is read. If no selected-tab load is
 * running, TabAction.TabClosed goes down the chain and the controller is asked to fetch, with a
 * callback bound to the store. That callback later dispatches TabSelected, TabReset or TabFailed
 * through the store.
 */
package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import usecase.Cancellable
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.home.TabAction
import app.hometab.GetSelectedTabUseCase
import app.hometab.HomeTabController
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.util3.ErrorMessage

class AccountPreferencesMiddleware(private val accountPreferencesUseCase: HomeTabController): Middleware<Action> {

    /**
     * A new callback is made for each fetch, and it holds only the store it reports to.
     */
    private fun createCallback(store: ApiFields<Action, *>): Cancellable.Callback<GetSelectedTabUseCase.ResponseValue>{
        return  AccountPreferencesCallback(store)
    }

    // fetch selected tab

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        // This is read after next(action), so the loading flag already reflects this action's
        // effect on the state.
        val state = store.currentState as HomeState
        // While a load is running, OnHomeScreenShown or OnStart starts no second fetch.
        val isLoading = state.loadingSelectedTabState is SimpleLoadingState.Loading
        when(action){
            is HomeEvent.OnHomeScreenShown, is HomeEvent.OnStart -> {
                if(! isLoading){
                    next(TabAction.TabClosed)
                    accountPreferencesUseCase.fetchSelectedTab(callback = createCallback(store))
                }
            }
        }
    }

    private class AccountPreferencesCallback(private val store: ApiFields<Action, *>): Cancellable.Callback<GetSelectedTabUseCase.ResponseValue>{

        override fun onSuccess(response: GetSelectedTabUseCase.ResponseValue) {
            // select the returned tab, or reset when none is returned
            response.selectedTab?.let {
                store.dispatch(TabAction.TabSelected(it))
            }?: store.dispatch(TabAction.TabReset)
        }

        override fun onError(error: String) {
            store.dispatch(TabAction.TabFailed(error = ErrorMessage.FACTORY.fromMessage(error)))
        }

    }

}
