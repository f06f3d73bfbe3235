package garlaria

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.di3.ResourceIds
import app.invite.AccessEvent
import app.invite.ColleagueAccessAction
import app.invite.GarlaRiaState
import app.invite.GarlaRiaStore
import app.message.toErrorMessage
import app.store3.SimpleLoadingState
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.ui.error.UiGeneric
import garlaRia.ui.GarlaRiaNavigation
import invite.colleague.GarlaRiaUseCase
import invitestate.ui.ScreenState
import java.util.concurrent.Executor

/**
 * Holds the invite flow's store (the screens inside the flow get it as their NavigationStore) and
 * shows its state as the step to draw or the end of the flow.
 */
class GarlaRiaViewModel(
    ownerUseCase: OwnerUseCase,
    garlaRiaUseCase: GarlaRiaUseCase,
    trackingManager: AnalyticsListener,
    executor: Executor,
) : ViewModel() {

    /** Runs in viewModelScope, so the role lookup stops when the view model is cleared. */
    val store = GarlaRiaStore(ownerUseCase, garlaRiaUseCase, viewModelScope, trackingManager, executor)

    val state: LiveData<GarlaRiaNavigation> = store.state.map { toNavigation(it) }

    fun dispatch(action: ColleagueAccessAction) {
        store.dispatch(action)
    }

    /**
     * The end of the flow comes first, then the first load and its failure; past those, the level
     * picks the step, and the choice is shown only to an owner whose role can give login access
     * (the others go straight to the invitation).
     */
    private fun toNavigation(state: GarlaRiaState): GarlaRiaNavigation {
        val level = state.garlaRiaLevel
        val loadingState = state.userRoleLoadingState
        val screen = when {
            level is AccessEvent.Finished -> return GarlaRiaNavigation.Finished
            loadingState is SimpleLoadingState.Error ->
                ScreenState.Error(topNavigation(), UiGeneric(title = loadingState.errorMessage.toErrorMessage()))
            state.initialLoadingState is SimpleLoadingState.Loading -> ScreenState.Loading(topNavigation())
            level is AccessEvent.Start -> ScreenState.Idle
            level is AccessEvent.GiveAccessCoworker -> ScreenState.GiveAccessCoworker(level.user)
            level is AccessEvent.Reset -> ScreenState.Pending
            state.userRole?.canGiveLoginAccess == true -> ScreenState.Done
            else -> ScreenState.Pending
        }
        return GarlaRiaNavigation.Screen(screen)
    }

    private fun topNavigation() = TopAppBarState.Regular(
        topNavigationIcon = NavigationIcon.Up { store.dispatch(ColleagueAccessAction.Close) },
        topAppBarTitle = ResourceOrString.ofResource(ResourceIds.garlaRiaTitle),
    )
}
