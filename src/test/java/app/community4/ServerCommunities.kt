/*
 * Implements CommunityRepository in memory for the community tests, keeping a map of communities
 * by id and, for each id, a list of DataSetObserver. store writes a community and notifies that
 * id's observers. updateFollowState looks the community up, refuses an unchanged state and goes
 * through store with a copy carrying the new following flag. registrations counts registerObserver
 * calls so a test can tell how often a client subscribed. NothingLocal is a local source that
 * keeps nothing and reports not followed and able to request access.
 */
package app.community4

import android.database.DataSetObserver
import app.community.AccessRequestState
import app.community.Community
import app.community.FilterUiState
import app.community.FollowState
import app.community.select.CommunityRef
import app.feed2.OperationState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The communities as the server keeps them, for the community tests: each change (a stored
 * community, a follow) is told to the community's observers.
 */
class ServerCommunities : CommunityRepository {
    val stored = mutableMapOf<String, Community>()
    val observers = mutableMapOf<String, MutableList<DataSetObserver>>()
    var registrations = 0

    fun store(community: Community) {
        stored[community.id] = community
        // Notifies over a copy of the list, so an observer that unregisters itself during
        // onChanged does not disturb the loop.
        observers[community.id].orEmpty().toList().forEach { it.onChanged() }
    }

    override fun registerObserver(communityId: String, observer: DataSetObserver) {
        // Counted on every call, even for an observer that is already in the list.
        registrations++
        observers.getOrPut(communityId) { mutableListOf() } += observer
    }

    override fun unregisterObserver(communityId: String, observer: DataSetObserver) {
        // Unknown ids and observers are ignored; an emptied list stays in the map, and the follow
        // test reads it as empty.
        observers[communityId]?.remove(observer)
    }

    /**
     * No test here calls this; it always answers Failure.
     */
    override fun loadCommunity(communityIdentifier: CommunityRef, analyticsEnabled: Boolean?) =
        FilterUiState.Failure("not used")

    override fun queryCommunity(communityId: String) = stored[communityId]

    override fun updateRequestAccessState(
        communityId: String,
        fromRequestAccessState: AccessRequestState,
        toRequestAccessState: AccessRequestState
    ): OperationState = OperationState.OperationIdle

    override fun updateFollowState(
        communityId: String,
        fromFollowState: FollowState,
        toFollowState: FollowState
    ): OperationState {
        // An id that was never stored fails with "unknown community" before any other check, as
        // the c9 test expects.
        val community = stored[communityId] ?: return OperationState.OperationError("unknown community")
        // A request whose from and to states are equal is refused with "no change", and no
        // observer is notified.
        if (fromFollowState == toFollowState) return OperationState.OperationError("no change")
        // For example, c1 going from NOT_FOLLOWED to FOLLOWED is stored with isFollowing set to
        // FOLLOWED.followed, and c1's observers are told.
        store(community.copy(isFollowing = toFollowState.followed))
        return OperationState.OperationIdle
    }

    /** No community kept on the device. */
    object NothingLocal : CommunityLocalDataSource {
        override fun saveCommunity(community: Community) {}
        override fun updateRequestAccessState(communityId: String, requestAccessState: AccessRequestState) {}
        override fun getFollowState(communityId: String) = FollowState.NOT_FOLLOWED
        override fun updateFollowState(communityId: String, followState: FollowState) {}
        override fun observeCommunityFollow(organizationId: String, communityId: String, followStateOnly: Boolean):
            Flow<Community?> = emptyFlow()
        override fun getRequestAccessState(communityId: String) = AccessRequestState.CAN_REQUEST_ACCESS
    }
}
