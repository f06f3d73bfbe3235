package app.reactions.domain

import app.reaction.Reaction

/**
 * Gives the reactions that a user may leave on a post or comment, in the order they are offered.
 */
interface ProfileFeature {
    suspend fun availableReactions(): List<Reaction>
}
