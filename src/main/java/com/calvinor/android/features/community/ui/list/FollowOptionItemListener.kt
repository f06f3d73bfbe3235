package com.calvinor.android.features.community.ui.list

import app.community.Community
import app.community.FollowState
import com.calvinor.android.features.community.ui.follow.CommunityFollowOptionsBottomSheetFragment

/**
 * Turns an option of a followed community's options sheet into the follow state the list asks
 * for: unfollow, or follow with or without notifications. A community whose follow state is
 * unknown asks for nothing.
 */
internal class FollowOptionItemListener(
    private val community: Community,
    private val fragment: CommunityListFragment,
) : CommunityFollowOptionsBottomSheetFragment.OptionsListener {

    override fun onUnfollow() = request(FollowState.NOT_FOLLOWED)

    override fun onDisableNotifications() = request(FollowState.FOLLOWED)

    override fun onEnableNotifications() = request(FollowState.FOLLOWED_WITH_NOTIFICATIONS)

    private fun request(newFollowState: FollowState) {
        val previousFollowState = community.permissions ?: return
        fragment.onFollowStateRequested(community.id, previousFollowState, newFollowState)
    }
}
