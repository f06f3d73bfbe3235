package invitereducer

import app.core.fn.Reducer
import app.invite.AccessResult
import app.invite.GarlaRiaMessage
import app.invite.GarlaRiaState
import app.store3.SimpleLoadingState

object AccessReducers {

    /**
     * The role lookup's progress: loading while it runs, idle once it answered.
     */
    fun accessReducer(): Reducer<GarlaRiaState, GarlaRiaMessage> = { state, action ->
        when (action) {
            AccessResult.Loading -> state.copy(userRoleLoadingState = SimpleLoadingState.Loading)
            is AccessResult.OnSucceed -> state.copy(userRoleLoadingState = SimpleLoadingState.Idle)
            else -> state
        }
    }
}
