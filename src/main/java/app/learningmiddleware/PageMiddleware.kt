package app.learningmiddleware

import app.core.fn.Middleware
import app.event2.ClearAction
import app.core.fn.Next
import app.learning2.LearningAction
import app.learning2.LearningPageState
import app.learning2.LifecycleAction
import app.learning2.ScreenAction
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState

/**
 * Opening the page publishes a clear event, which starts the shared middlewares (the owner's
 * observation), as the help center's store does on Init. Turns the page's refresh into its lifecycle: a refresh request starts one (OnStarted) unless one
 * is running, and the first section that reports the refresh handled ends it (OnSucceed); the
 * other sections' reports find it ended and change nothing.
 */
class PageMiddleware : Middleware<LearningAction> {
    override fun invoke(action: LearningAction, store: ApiFields<LearningAction, *>, next: Next<Action>) {
        next(action)
        val refreshing = (store.currentState as LearningPageState).refreshLoadState == SimpleLoadingState.Loading
        when (action) {
            is ScreenAction.Init -> store.dispatchShared(ClearAction.INSTANCE)
            ScreenAction.RequestRefresh -> if (!refreshing) store.dispatch(LifecycleAction.OnStarted)
            ScreenAction.OnRequestRefreshHandled -> if (refreshing) store.dispatch(LifecycleAction.OnSucceed)
            else -> Unit
        }
    }
}
