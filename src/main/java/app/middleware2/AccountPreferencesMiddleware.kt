package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.core.usecase.Cancellable
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.home.TabAction
import app.hometab.GetSelectedTabUseCase
import app.hometab.HomeTabController
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage

class AccountPreferencesMiddleware(private val accountPreferencesUseCase: HomeTabController): Middleware {

    private fun createCallback(store: Store): Cancellable.Callback<GetSelectedTabUseCase.GetSelectedTabResponse, ErrorMessage>{
        return  AccountPreferencesCallback(store)
    }

    // fetch selected tab

    override fun invoke(action: Action, store: Store, next: Next) {
        next(action)

        val state = store.state as HomeState
        val isLoading = state.loadingSelectedTabState is SimpleLoadingState.Loading
        when(action){
            is HomeEvent.OnBackPressed, is HomeEvent.OnStart -> {
                if(! isLoading){
                    // This reaches only the middlewares after this one, and comes before the fetch
                    // so a quick callback cannot be overtaken by it.
                    next(TabAction.TabClosed)
                    accountPreferencesUseCase.fetchSelectedTab(callback = createCallback(store))
                }
            }
        }
    }

    private class AccountPreferencesCallback(private val store: Store): Cancellable.Callback<GetSelectedTabUseCase.GetSelectedTabResponse, ErrorMessage>{

        override fun dispatchResponse(response: GetSelectedTabUseCase.GetSelectedTabResponse) {
            // select the returned tab, or reset when none is returned
            response.selectedTab?.let {
                // A missing tab in the response dispatches TabReset instead of leaving the old
                // selection.
                store(TabAction.TabSelected(it))
            }?: store(TabAction.TabReset)
        }

        override fun onError(error: ErrorMessage) {
            store(TabAction.TabFailed(error = error))
        }

    }

}
