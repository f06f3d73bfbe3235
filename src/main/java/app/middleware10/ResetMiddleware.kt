/*
 * After PostAction.Init has passed through the chain, sends DetailAction.Reset and
 * EmojiReactionReset through dispatchShared; all other actions are only forwarded.
 */
package app.middleware10

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.PostAction
import app.store3.Store
import app.emoji.EmojiReactionReset
import saved.DetailAction

class ResetMiddleware : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // Forwarding first means the resets follow Init instead of coming before it.
        next(action)
        when (action) {
            is PostAction.Init -> {
                store.dispatchShared(DetailAction.Reset)
                store.dispatchShared(EmojiReactionReset)
            }
            else -> Unit
        }
    }

}
