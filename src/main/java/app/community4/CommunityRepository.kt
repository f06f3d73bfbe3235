package app.community4

import android.database.DataSetObserver
import app.community.AccessRequestState
import app.community.Community
import app.community.FilterUiState
import app.community.FollowState
import app.community.select.CommunityRef
import app.feed2.OperationState

/**
 * The communities as the server and the local copy hold them: observers per community, loading
 * and reading one community, and the follow and request-access changes.
 */
interface CommunityRepository {
    fun registerObserver(communityId: String, observer: DataSetObserver)

    fun unregisterObserver(communityId: String, observer: DataSetObserver)

    fun loadCommunity(communityIdentifier: CommunityRef, analyticsEnabled: Boolean?): FilterUiState

    fun queryCommunity(communityId: String): Community?

    fun updateRequestAccessState(
        communityId: String,
        fromRequestAccessState: AccessRequestState,
        toRequestAccessState: AccessRequestState
    ): OperationState

    fun updateFollowState(
        communityId: String,
        fromFollowState: FollowState,
        toFollowState: FollowState
    ): OperationState
}
