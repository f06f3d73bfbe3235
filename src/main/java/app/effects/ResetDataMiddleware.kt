/*
 * Passes every action on first. After an Init has been handled downstream, it sends ClearAction
 * and EmojiReactionReset through dispatchShared to reset shared data.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.core.fn.Middleware
import app.core.fn.Next
import app.emoji.EmojiReactionReset
import app.event2.ClearAction
import app.store3.Store
import app.store3.UiState

class ResetDataMiddleware : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        next.invoke(action)

        if (action is ContentDetailsCommand.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
            store.dispatchShared(EmojiReactionReset)
        }
    }
}
