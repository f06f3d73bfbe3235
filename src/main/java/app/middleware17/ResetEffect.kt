/*
 * Forwards every action, then on Init sends a clear action and an emoji reaction reset through the
 * shared dispatch.
 */
package app.middleware17

import app.action.Action
import app.action.FeedAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.emoji.EmojiReactionReset
import app.event2.ClearAction
import app.store3.ApiFields

class ResetEffect : Middleware<FeedAction> {
    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<app.store3.Action>,
    ) {
        next(action)
        if (action is Action.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
            store.dispatchShared(EmojiReactionReset)
        }
    }
}
