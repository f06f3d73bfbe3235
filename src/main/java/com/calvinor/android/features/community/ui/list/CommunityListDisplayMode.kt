package com.calvinor.android.features.community.ui.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Custom values to use for displaying the community list in read or write mode.
 */
sealed class CommunityListDisplayMode(private val returnsSelection: Boolean) : Parcelable {

    /**
     * Create a community list with no value.
     */
    @Parcelize
    object NoneMode : CommunityListDisplayMode(false)

    /**
     * Create a community list to allow only read actions using followed communities.
     */
    @Parcelize
    object FollowedMode : CommunityListDisplayMode(false)

    /**
     * Create a community list with write actions enabled.
     */
    @Parcelize
    data class WRITABLE(val returnValue: Boolean) : CommunityListDisplayMode(returnValue)

    /**
     * Create a community list for sharing a post with selected communities
     */
    @Parcelize
    data class SHARE_POST_WITH_COMMUNITY(val postId: String) : CommunityListDisplayMode(true)
}
