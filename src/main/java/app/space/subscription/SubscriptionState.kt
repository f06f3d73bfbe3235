package app.space.subscription

import app.space.navigation.SpaceNavigation
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * A screen state that follows spaces: the follow menu (closed, or open for one space) and the
 * loading state of each follow request by space id, which the shared follow reducers and the follow
 * middleware keep.
 */
interface SubscriptionState : UiState {
    val menuSpaceFollowState: SpaceNavigation
    val spaceFollowStates: Map<String, SimpleLoadingState>
    fun withMenuSpaceFollowState(menuSpaceFollowState: SpaceNavigation): SubscriptionState
    fun withSpaceFollowStates(spaceFollowStates: Map<String, SimpleLoadingState>): SubscriptionState
}
