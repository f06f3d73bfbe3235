package app.userreaction.state

import app.reaction.Reaction

/**
 * The next page of users for the given reaction tab has started loading.
 */
data class RetryUserReaction(val reaction: Reaction?) : UserReactionLoadState
