/*
 * Failure result of a further-page load, with its tab reaction and error message.
 */
package app.userreaction.state

import app.reaction.Reaction

data class FailLoadingMoreUserReaction(
    val reaction: Reaction?,
    val errorMessage: String
) : UserReactionLoadState
