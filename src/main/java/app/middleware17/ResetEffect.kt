package app.middleware17

import app.action.Action
import app.action.FeedAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.emoji.EmojiReactionsReset
import app.event2.ClearAction
import app.store3.Store
import app.store3.UiState

class ResetEffect : Middleware<FeedAction, UiState> {
    override fun invoke(
        action: FeedAction,
        store: Store<UiState>,
        next: Next<FeedAction>,
    ) {
        // The action reaches the rest of the chain first; the external resets follow only for
        // init.
        next(action)
        if (action is Action.Init) {
            store.dispatchExternal(ClearAction)
            store.dispatchExternal(EmojiReactionsReset)
        }
    }
}
