/*
 * First-page load result for a tab: its users, the next-page cursor, and whether more pages
 * remain.
 */
package app.userreaction.state

import app.reaction.MCUserReaction as UserReaction
import app.reaction.Reaction

data class SuccessLoadingUserReaction(
    val reaction: Reaction?,
    val userReactions: List<UserReaction>,
    val cursor: String?,
    val hasMore: Boolean
) : UserReactionLoadState
