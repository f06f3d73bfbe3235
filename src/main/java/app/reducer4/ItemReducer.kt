package app.reducer4

import learning.objects.RalleTecLoaded
import learning.objects.RalleTecState
import learning.objects.ObjectsAction

/**
 * Only RalleTecLoaded changes state, replacing the list wholesale; every other action
 * returns the same instance unchanged.
 */
private fun reduce(
    state: RalleTecState,
    action: ObjectsAction
) = when (action) {
    is RalleTecLoaded -> {
        state.copy(
            ralleTec = action.items,
        )
    }
    else -> {
        state
    }
}

val itemReducer: (RalleTecState, ObjectsAction) -> RalleTecState = { preState, action ->
    reduce(
        preState,
        action
    )
}
