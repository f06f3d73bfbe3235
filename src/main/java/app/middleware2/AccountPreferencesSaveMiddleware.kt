package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.hometab.HomeTabController
import app.hometab.SetSelectedTabUseCase
import app.store3.Store

class AccountPreferencesSaveMiddleware(private val accountPreferencesUseCase: HomeTabController): Middleware {

    // save selected tab
    override fun invoke(action: Action, store: Store, next: Next) {
        next(action)

        when(action){
            is HomeEvent.OnSearchOpened -> {
                val state = store.state as HomeState
                // The tab is read from the state after this action has been handled, so it is the
                // tab current at search opening.
                accountPreferencesUseCase.saveSelectedTab(SetSelectedTabUseCase.SetSelectedTabRequest(state.selectedTab))
            }
        }
    }

}
