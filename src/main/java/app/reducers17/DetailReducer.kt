/*
 * Maps object lists onto the list state: LoadedObjects replaces only filteredRalleTec,
 * ObjectsUpdated replaces only ralleTec, and any other action returns the same state unchanged.
 */
package app.reducers17

import app.core.fn.Reducer
import app.learning.search.LearningAction
import app.learning.search.RalleTecListState
import app.learning.search.LoadedObjects
import app.learning.search.ObjectsUpdated

val detailReducer: Reducer<RalleTecListState, LearningAction> = { state, action ->
    when (action) {
        is LoadedObjects -> {
            state.copy(filteredRalleTec = action.objects)
        }

        is ObjectsUpdated -> {
            state.copy(
                ralleTec = action.objects
            )
        }

        else -> {
            state
        }
    }
}
