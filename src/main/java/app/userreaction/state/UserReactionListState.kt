/*
 * Immutable snapshot of the reaction list screen: the selected tab, the loaded users and paging
 * cursor, separate loading states for the first page and for further pages, a pending navigation,
 * and the signed-in owner's auth state.
 */
package app.userreaction.state

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.reaction.ContentKey
import app.reaction.MCUserReaction as UserReaction
import app.reaction.ReactionCounts
import app.reaction.Reaction
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * Screen state; contentKey and reactionCounts stay null until Init arrives.
 */
data class UserReactionListState(
    val contentKey: ContentKey?,
    val reactionCounts: ReactionCounts?,
    val selectedTab: Reaction?,
    val userReactions: List<UserReaction>,
    val cursor: String?,
    val hasMore: Boolean,
    val resource: SimpleLoadingState,
    val loadMoreState: SimpleLoadingState,
    val navigationState: NavigationState = NavigationState.Idle,
    override val ownerState: AuthState?
) : UiState, OwnerStateUpdater {
    /**
     * Returns a copy in which only ownerState changes and every other field stays as it was.
     */
    override fun withOwnerState(ownerState: AuthState?): UserReactionListState {
        return copy(ownerState = ownerState)
    }

    sealed class NavigationState {
        data object Idle : NavigationState()
        data class OpenUserNavigation(val userId: String) : NavigationState()
    }
}
