package app.reducer4

import learning.objects.RalleTecState
import learning.objects.NavigationState
import learning.objects.ObjectsAction
import learning.objects.UserAction

private fun reduce(
    state: RalleTecState,
    action: ObjectsAction
): RalleTecState {
    // OpenTraining stays set until OnNavigationHandled resets it to IdleNavigation, so each
    // navigation is handled once. Other actions leave navigationState as it is.
    val newState = when (action) {
        is UserAction.OnClicked -> {
            state.copy(
                navigationState = NavigationState.OpenTraining(action.learningActivityUrl)
            )
        }
        is UserAction.OnNavigationHandled -> {
            state.copy(
                navigationState = NavigationState.IdleNavigation
            )
        }
        UserAction.OnShowAllPressed -> {
            state.copy(
                navigationState = NavigationState.OpenRalleTec
            )
        }
        else -> state
    }

    return newState
}

val viewReducer: (RalleTecState, ObjectsAction) -> RalleTecState = { preState, action ->
    reduce(
        preState,
        action
    )
}
