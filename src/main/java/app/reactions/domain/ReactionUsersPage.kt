package app.reactions.domain

import app.reaction.MCUserReaction

/**
 * One page of the users who reacted, with the cursor of the next page and whether there is one.
 */
data class ReactionUsersPage(
    val users: List<MCUserReaction>,
    val cursor: String?,
    val hasMore: Boolean,
)
