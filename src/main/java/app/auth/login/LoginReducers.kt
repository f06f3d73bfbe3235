package app.auth.login

import app.core.fn.Reducer
import app.store3.Action

/**
 * The magic-link flow's reducers: each moves the flow to the step of its one command and leaves the
 * state as it is for any other action.
 */
object LoginReducers {
    /** Initialize (the flow's start, or another e-mail asked for) shows the e-mail step. */
    fun loginReducer(): Reducer<MagicLinkState, Action> = { state, action ->
        if (action is LoginCommand.Initialize) state.withMagicLinkLevel(MagicLinkLevel.SendEmail) else state
    }

    /** SucceedInfo shows that the link was sent to its e-mail. */
    fun emailReducer(): Reducer<MagicLinkState, Action> = { state, action ->
        if (action is LoginCommand.SucceedInfo) state.withMagicLinkLevel(MagicLinkLevel.SucceedInfo(action.email)) else state
    }

    /** Dismiss (a screen's up arrow) ends the flow. */
    fun finishReducer(): Reducer<MagicLinkState, Action> = { state, action ->
        if (action is LoginCommand.Dismiss) state.withMagicLinkLevel(MagicLinkLevel.Finished(fromUp = true)) else state
    }
}
