/*
 * Failure result of the first-page load for one reaction tab.
 */
package app.userreaction.state

import app.reaction.Reaction

data class FailLoadingUserReaction(
    val reaction: Reaction?,
    val errorMessage: String
) : UserReactionLoadState
