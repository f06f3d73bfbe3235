/*
 * Forwards every action first; once an Init action has gone down the chain, it dispatches
 * ClearAction and then EmojiReactionReset through dispatchShared.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.action.FeedAction
import app.feed.like.FeedUserAction
import app.emoji.EmojiReactionReset

class RefreshAfterActionMiddleware : Middleware<FeedAction> {
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)
        if (action is FeedUserAction.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
            store.dispatchShared(EmojiReactionReset)
        }

    }
}
