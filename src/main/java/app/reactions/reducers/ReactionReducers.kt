package app.reactions.reducers

import app.core.fn.Reducer
import app.emoji.EmojiReactionStateUpdater
import app.reactions.middleware.AvailableReactionsLoaded
import app.reactions.middleware.ReactionAvailabilityLoaded
import app.store3.Action2

/**
 * Whether emoji reactions are offered, as ReactionAvailabilityMiddleware reads it.
 */
val reactionAvailabilityReducer: Reducer<EmojiReactionStateUpdater, Action2> = { state, action ->
    when (action) {
        is ReactionAvailabilityLoaded -> state.withEmojiReactionAvailable(action.isAvailable)
        else -> state
    }
}

/**
 * The names of the reactions on offer, as AvailableReactionsMiddleware fetches them.
 */
val availableReactionsReducer: Reducer<EmojiReactionStateUpdater, Action2> = { state, action ->
    when (action) {
        is AvailableReactionsLoaded -> state.withAvailableEmojiReactions(action.reactions.map { it.name })
        else -> state
    }
}
