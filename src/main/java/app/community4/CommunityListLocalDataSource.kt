package app.community4

import androidx.lifecycle.LiveData
import app.community.Community

/**
 * The community list's pages kept on the device: the followed, writable and whole lists, each in
 * its own order. A page is written at its start position; a first page replaces the whole list.
 */
interface CommunityListLocalDataSource {
    fun observeFollowedCommunities(): LiveData<List<Community>>

    fun observeBoardCommunities(): LiveData<List<Community>>

    fun observeGroupCommunities(): LiveData<List<Community>>

    fun insertRankedCommunities(startIndex: Int, items: List<Community>)

    fun insertRankedEntries(startIndex: Int, items: List<Community>)

    fun insertGroupMembershipsAt(startIndex: Int, items: List<Community>)

    fun replaceCommunityRanks(items: List<Community>)

    fun replaceCommunityEntries(items: List<Community>)

    fun replaceGroupMemberships(items: List<Community>)
}
