package app.reactions.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.emoji.EmojiReactionReset
import app.reaction.Reaction
import app.reactions.domain.ProfileFeature
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The reactions on offer, fetched again each time a screen sends EmojiReactionReset.
 */
class AvailableReactionsMiddleware(
    private val getAvailableReactions: ProfileFeature,
    private val scope: CoroutineScope,
) : Middleware<Action2> {

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        next(action)
        if (action is EmojiReactionReset) {
            scope.launch {
                store.dispatchShared(AvailableReactionsLoaded(getAvailableReactions.availableReactions()))
            }
        }
    }
}

/** The reactions on offer, in the order they are shown. */
data class AvailableReactionsLoaded(val reactions: List<Reaction>) : Action2
