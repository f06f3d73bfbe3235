package app.learningreducer

import app.core.fn.Reducer
import app.learning2.LearningAction
import app.learning2.LearningPageState
import app.learning2.ScreenAction

/**
 * The back press finishes the page (not from the up arrow).
 */
object LevelReducer {
    fun create(): Reducer<LearningPageState, LearningAction> = { state, action ->
        when (action) {
            ScreenAction.OnBackPressed -> state.copy(level = LearningPageState.LearningLevel.Finished(fromUp = false))
            else -> state
        }
    }
}
