package app.webreducer

import app.core.fn.Reducer
import app.navigation.Action
import app.navigation.ViewResult
import app.navigation.WebpagesState
import app.store3.SimpleLoadingState

/**
 * A failed cookie refresh leaves the page without a session, so its error stands for the page too.
 */
object ErrorReducers {
    val errorReducers: Reducer<WebpagesState, Action> = { state, action ->
        if (action is ViewResult.Failed) state.copy(
            cookieLoadingState = SimpleLoadingState.Error(action.error),
            webLoadingState = SimpleLoadingState.Error(action.error)
        )
        else state
    }
}
