/*
 * Holds the refresh flag that PageMiddleware reads after each action reaches the reducers, once it
 * has dispatched OnStarted or OnSucceed.
 */
package app.learningreducer

import app.core.fn.Reducer
import app.learning2.LearningAction
import app.learning2.LearningPageState
import app.learning2.LifecycleAction
import app.store3.SimpleLoadingState

/**
 * The page's refresh: loading from OnStarted until OnSucceed.
 */
object PageReducer {
    fun create(): Reducer<LearningPageState, LearningAction> = { state, action ->
        when (action) {
            // While Loading, the middleware ignores further refresh requests.
            LifecycleAction.OnStarted -> state.copy(refreshLoadState = SimpleLoadingState.Loading)
            LifecycleAction.OnSucceed -> state.copy(refreshLoadState = SimpleLoadingState.Idle)
            else -> state
        }
    }
}
