package app.userreaction.state

import app.reaction.Reaction

/**
 * The first page of users for the given reaction tab has started loading.
 */
data class DismissUserReaction(val reaction: Reaction?) : UserReactionLoadState
