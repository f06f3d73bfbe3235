/*
 * Actions the user-reaction screen dispatches; each one is also a UserReactionLoadState.
 */
package app.userreaction.state

import app.reaction.ContentKey
import app.reaction.ReactionCounts
import app.reaction.Reaction

sealed class UserReactionListAction : UserReactionLoadState {
    /**
     * Carries the content and the per-reaction counts the screen starts from.
     */
    data class Init(
        val resource: ContentKey,
        val reactionCounts: ReactionCounts
    ) : UserReactionListAction()

    data object LoadMore : UserReactionListAction()

    data class SelectTab(val reaction: Reaction?) : UserReactionListAction()

    data class OpenUser(val userId: String) : UserReactionListAction()

    data object OpenUserConsumed : UserReactionListAction()
}
