/*
 * Result of a further-page load: that tab's users, the next cursor and whether more pages remain.
 */
package app.userreaction.state

import app.reaction.MCUserReaction as UserReaction
import app.reaction.Reaction

data class SuccessLoadingMoreUserReaction(
    val reaction: Reaction?,
    val userReactions: List<UserReaction>,
    val cursor: String?,
    val hasMore: Boolean
) : UserReactionLoadState
