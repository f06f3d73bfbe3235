package invitereducer

import app.core.fn.Reducer
import app.invite.AccessEvent
import app.invite.AccessResult
import app.invite.ColleagueAccessAction
import app.invite.GarlaRiaMessage
import app.invite.GarlaRiaState
import app.store3.SimpleLoadingState

/**
 * The invite flow's steps and its first load.
 */
object ColleagueReducers {

    /**
     * Moves the flow between its steps: the start (Dismiss, sent as the screen opens) and back
     * (Refresh) lead to the choice between inviting and giving access (Cancel), which back leaves;
     * Initialize opens the colleague list (Start), GiveAccess the access of the colleague picked
     * there, Retry the invitation to download the app (Reset), and Close (up) finishes.
     */
    fun levelReducer(): Reducer<GarlaRiaState, GarlaRiaMessage> = { state, action ->
        val level = when (action) {
            ColleagueAccessAction.Dismiss -> AccessEvent.Cancel
            ColleagueAccessAction.Initialize -> AccessEvent.Start
            is ColleagueAccessAction.GiveAccess -> AccessEvent.GiveAccessCoworker(action.user)
            ColleagueAccessAction.Retry -> AccessEvent.Reset
            ColleagueAccessAction.Refresh -> when (state.garlaRiaLevel) {
                AccessEvent.Cancel, AccessEvent.Exit -> AccessEvent.Finished(fromUp = false)
                else -> AccessEvent.Cancel
            }
            ColleagueAccessAction.Close -> AccessEvent.Finished(fromUp = true)
            else -> state.garlaRiaLevel
        }
        state.copy(garlaRiaLevel = level)
    }

    /**
     * The first load ends with the first answer of the role lookup, whether it succeeded or not.
     */
    fun loadingReducer(): Reducer<GarlaRiaState, GarlaRiaMessage> = { state, action ->
        when (action) {
            is AccessResult.OnSucceed, is AccessResult.OnFailed ->
                state.copy(initialLoadingState = SimpleLoadingState.Idle)
            else -> state
        }
    }

    fun userRoleReducer(): Reducer<GarlaRiaState, GarlaRiaMessage> = { state, action ->
        when (action) {
            is AccessResult.OnSucceed -> state.copy(userRole = action.userRole)
            else -> state
        }
    }
}
