/*
 * Stores the learning page URL from LearningPageUrlEvent in spaceDetailsPixelPerfectUrl; every
 * other action returns the state untouched.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.LearningPageUrlEvent
import app.events.SpaceDetailsState

/**
 * reduceText never returns null, so no fallback to the incoming state is needed.
 */
val textReducer: Reducer<SpaceDetailsState, Action> = { state: SpaceDetailsState, action: Action ->
    state.reduceText(action)
}

private fun SpaceDetailsState.reduceText(action: Action): SpaceDetailsState {
    return when (action) {
        is LearningPageUrlEvent -> {
            copy(
                spaceDetailsPixelPerfectUrl = action.learningPageUrl
            )
        }
      else -> this
    }
}
