package app.learningmiddleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.learning2.LearningAction
import app.learning2.LearningPageState
import app.learning2.ScreenAction
import app.store3.Action
import app.store3.ApiFields

/**
 * Leaving the page: a back press goes on to the reducers only while the page is shown, so a
 * second one after the page has finished changes nothing.
 */
class LevelMiddleware : Middleware<LearningAction> {
    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        val level = (store.currentState as LearningPageState).level
        if (action == ScreenAction.OnBackPressed && level != LearningPageState.LearningLevel.LearningPage) return
        next(action)
    }
}
