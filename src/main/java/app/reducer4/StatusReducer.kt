/*
 * Reduces LoadResult actions into RalleTecState. OnStarted sets refreshLoadState to Loading and
 * OnFailed sets it to Error with the message. OnSucceed, OnEmpty and OnCanceled set it back to
 * Idle, while OnInit stores the learning object section. Any other action returns the incoming
 * instance.
 */
package app.reducer4

import app.store3.SimpleLoadingState
import learning.objects.RalleTecState
import learning.objects.LoadResult
import learning.objects.ObjectsAction

private fun reduce(
    state: RalleTecState,
    action: ObjectsAction
): RalleTecState {
    var newState = state

    if (action is LoadResult) {
        // This when has no else branch, so it compiles only while every LoadResult subtype has its
        // own branch here.
        newState = when (action) {
            is LoadResult.OnFailed -> {
                state.copy(
                    refreshLoadState = SimpleLoadingState.Error(action.errorMessage)
                )
            }
            is LoadResult.OnInit -> {
                state.copy(
                    learningObjectSection = action.learningObjectSection,
                )
            }
            is LoadResult.OnStarted -> {
                state.copy(
                    refreshLoadState = SimpleLoadingState.Loading
                )
            }
            LoadResult.OnSucceed -> {
                state.copy(
                    refreshLoadState = SimpleLoadingState.Idle,
                )
            }
            // Empty clears the list as well as the loading flag, unlike OnSucceed, which leaves
            // the list to itemReducer.
            LoadResult.OnEmpty -> {
                state.copy(
                    refreshLoadState = SimpleLoadingState.Idle,
                    ralleTec = emptyList(),
                )
            }
            // A cancel ends in Idle just like OnSucceed, so refreshLoadState alone cannot tell a
            // cancelled refresh from a finished one.
            LoadResult.OnCanceled -> {
                state.copy(
                    refreshLoadState = SimpleLoadingState.Idle,
                )
            }
        }
    }

    return newState
}

val statusReducer: (RalleTecState, ObjectsAction) -> RalleTecState = { preState, action ->
    reduce(
        preState,
        action
    )
}
