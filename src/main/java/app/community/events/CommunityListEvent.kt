/*
 * Gathers every input the community list accepts as one sealed hierarchy, covering lifecycle,
 * paging, search, taps, mode selection and follow changes, so a when over it can be exhaustive.
 */
package app.community.events

import app.community.FollowState
import app.util3.ErrorMessage

sealed class CommunityListEvent : FilterSource {

    object Initialize : CommunityListEvent()

    object Refresh : CommunityListEvent()
    object Retry : CommunityListEvent()

    object Dismiss: CommunityListEvent()

    data class OnCommunityTapped(val communityId: String) : CommunityListEvent()

    object Scroll : CommunityListEvent()

    object Back : CommunityListEvent()

    /**
     * The query may be null, unlike the non-null strings the other events carry.
     */
    data class OnSearchQueryChanged(val newQuery: String?) : CommunityListEvent()
    object SearchSubmit : CommunityListEvent()
    object SearchCleared : CommunityListEvent()
    object Create : CommunityListEvent()

    object Resume: CommunityListEvent()
    /**
     * Carries an ErrorMessage value, not the plain String used by the load events' failures.
     */
    data class RefreshErrorHandled(val errorMessage: ErrorMessage): CommunityListEvent()
    object Pause: CommunityListEvent()
    object Stop: CommunityListEvent()
    object Load: CommunityListEvent()
    object Reload: CommunityListEvent()
    object Dispose: CommunityListEvent()
    object Open: CommunityListEvent()
    object Close: CommunityListEvent()

    object Tick: CommunityListEvent()
    data class SelectMode(val mode: PostPermission) : CommunityListEvent()

    object Clear: CommunityListEvent()
    /**
     * Holds both the prior and the new follow state for one community id, not just the target
     * state.
     */
    data class UpdateFollowState(val communityId: String, val previousFollowState: FollowState, val newFollowState: FollowState) : CommunityListEvent()
}
