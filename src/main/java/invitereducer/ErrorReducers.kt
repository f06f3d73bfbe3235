package invitereducer

import app.core.fn.Reducer
import app.invite.AccessResult
import app.invite.GarlaRiaMessage
import app.invite.GarlaRiaState
import app.store3.SimpleLoadingState

object ErrorReducers {

    /**
     * A failed role lookup keeps its error, which the screen shows and the lookup does not retry.
     */
    fun errorReducer(): Reducer<GarlaRiaState, GarlaRiaMessage> = { state, action ->
        when (action) {
            is AccessResult.OnFailed -> state.copy(userRoleLoadingState = SimpleLoadingState.Error(action.error))
            else -> state
        }
    }
}
