package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState
import app.hometab.HomeTabController
import app.hometab.SetSelectedTabUseCase
import app.store3.ApiFields

class AccountPreferencesSaveMiddleware(private val accountPreferencesUseCase: HomeTabController): Middleware<Action> {

    // save selected tab
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        when(action){
            is HomeEvent.OnPause -> {
                val state = store.currentState as HomeState
                // The tab is read from the state after this action has been handled, so it is the
                // tab current when the home pauses.
                accountPreferencesUseCase.setSelectedTab(SetSelectedTabUseCase.RequestValues(state.selectedTab))
            }
        }
    }

}
