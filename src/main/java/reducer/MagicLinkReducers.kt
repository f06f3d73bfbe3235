package reducer

import app.core.fn.Reducer
import magiclink.store.MagicLinkAction
import magiclink.store.MagicLinkEvent
import magiclink.store.MagicLinkSucceedState

/** The sent-link screen's reducer: it keeps the e-mail that the link went to. */
object MagicLinkReducers {
    fun create(): Reducer<MagicLinkSucceedState, MagicLinkEvent> = { state, action ->
        if (action is MagicLinkAction.OnEmail) state.copy(email = action.email) else state
    }
}
