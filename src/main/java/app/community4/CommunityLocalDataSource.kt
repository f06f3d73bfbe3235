package app.community4

import app.community.AccessRequestState
import app.community.Community
import app.community.FollowState
import kotlinx.coroutines.flow.Flow

/** The communities kept on the device, one by one, with their follow and request-access states. */
interface CommunityLocalDataSource {
    fun saveCommunity(community: Community)

    fun updateRequestAccessState(communityId: String, requestAccessState: AccessRequestState)

    fun getFollowState(communityId: String): FollowState?

    fun updateFollowState(communityId: String, followState: FollowState)

    fun observeCommunityFollow(
        organizationId: String,
        communityId: String,
        followStateOnly: Boolean
    ): Flow<Community?>

    fun getRequestAccessState(communityId: String): AccessRequestState?
}
