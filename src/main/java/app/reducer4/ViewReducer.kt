package app.reducer4

import learning.objects.RalleTecState
import learning.objects.NavigationState
import learning.objects.ObjectsAction
import learning.objects.UserAction

private fun reduce(
    state: RalleTecState,
    action: ObjectsAction
): RalleTecState {
    // ReportOpened stays set until NavigationHandledAction resets it to IdleNavigation, so each
    // navigation is handled once. Other actions leave navigationState as it is.
    val newState = when (action) {
        is UserAction.ActivityClickedAction -> {
            state.copy(
                navigationState = NavigationState.ReportOpened(action.learningActivityUrl)
            )
        }
        is UserAction.NavigationHandledAction -> {
            state.copy(
                navigationState = NavigationState.IdleNavigation
            )
        }
        UserAction.ShowAllAction -> {
            state.copy(
                navigationState = NavigationState.ShowAll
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
