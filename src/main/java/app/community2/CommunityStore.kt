/*
 * Keeps three ordered lists of communities in the local database and exposes each list as
 * LiveData. Every write stores the community row through saveCommunity and then adds a position
 * row through one of three DAOs: communityQueryDao, documentDao or accountDao. The insert methods
 * number rows from an offset the caller gives, while the replace methods clear a table and number
 * from zero. Each observe method turns the matching DAO query into LiveData and maps the rows to
 * Community objects on the task scheduler.
 */
package app.community2

import androidx.lifecycle.LiveData
import app.community.Community
import app.community4.CommunityListLocalDataSource
import android.community.database.CommunityFollowedPosition
import android.community.database.CommunityWritablePosition
import android.community.database.DbCommunity
import android.community.database.DbCommunityAllPosition
import app.database4.AppDatabase
import app.db.mapListOnScheduler
import app.db.toLiveData
import app.scheduler.TaskScheduler

/**
 * Implements CommunityListLocalDataSource, using the database for all reads and writes and the
 * scheduler only to map observed rows.
 */
class CommunityStore(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler
) : CommunityListLocalDataSource {
    /**
     * Each emitted element is cast to DbCommunity before conversion, so a row of any other type
     * throws a ClassCastException during mapping.
     */
    override fun observeFollowedCommunities(): LiveData<List<Community>> =
        database.communityQueryDao.observeFollowedPositions()
            .toLiveData()
            .mapListOnScheduler(taskScheduler) { (it as DbCommunity).toCommunity() }

    /**
     * Uses the same pipeline as the followed list, fed by documentDao's writable positions.
     */
    override fun observeBoardCommunities(): LiveData<List<Community>> =
        database.documentDao.observeWritablePositions()
            .toLiveData()
            .mapListOnScheduler(taskScheduler) { (it as DbCommunity).toCommunity() }

    /**
     * Uses the same pipeline again, fed by accountDao's all-positions query.
     */
    override fun observeGroupCommunities(): LiveData<List<Community>> =
        database.accountDao.observeAllPositions()
            .toLiveData()
            .mapListOnScheduler(taskScheduler) { (it as DbCommunity).toCommunity() }

    /**
     * Each position is the offset plus the item's index in the list, computed as a Long: with
     * startIndex 20, the third item gets position 22. This method clears nothing, so callers must
     * pass offsets that match where each page belongs.
     */
    override fun insertRankedCommunities(startIndex: Int, items: List<Community>) {
        // The community saves and their position inserts share one transaction, so they commit
        // together or roll back together.
        database.transaction {
            items.forEachIndexed { index, community ->
                saveCommunity(community)
                database.communityQueryDao.insert(
                    CommunityFollowedPosition(
                        communityId = community.id,
                        position = startIndex + index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Uses the same offset numbering as insertRankedCommunities, writing CommunityWritablePosition
     * rows through documentDao.
     */
    override fun insertRankedEntries(startIndex: Int, items: List<Community>) {
        database.transaction {
            items.forEachIndexed { index, community ->
                saveCommunity(community)
                database.documentDao.insert(
                    CommunityWritablePosition(
                        communityId = community.id,
                        position = startIndex + index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Uses the same offset numbering, writing DbCommunityAllPosition rows through accountDao.
     */
    override fun insertGroupMembershipsAt(startIndex: Int, items: List<Community>) {
        database.transaction {
            items.forEachIndexed { index, community ->
                saveCommunity(community)
                database.accountDao.insert(
                    DbCommunityAllPosition(
                        communityAllPosition_community_id = community.id,
                        position = startIndex + index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Numbers the list from 0, so three items get positions 0, 1 and 2, and the clear and the
     * refill commit as one transaction.
     */
    override fun replaceCommunityRanks(items: List<Community>) {
        database.transaction {
            // Clearing first stops position rows from an earlier load from remaining beside the
            // new numbering.
            database.communityQueryDao.clear()
            items.forEachIndexed { index, community ->
                saveCommunity(community)
                database.communityQueryDao.insert(
                    CommunityFollowedPosition(
                        communityId = community.id,
                        position = index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Uses the same clear-and-renumber steps for documentDao positions.
     */
    override fun replaceCommunityEntries(items: List<Community>) {
        database.transaction {
            database.documentDao.clear()
            items.forEachIndexed { index, community ->
                saveCommunity(community)
                database.documentDao.insert(
                    CommunityWritablePosition(
                        communityId = community.id,
                        position = index.toLong()
                    )
                )
            }
        }
    }

    /**
     * Uses the same clear-and-renumber steps for accountDao positions.
     */
    override fun replaceGroupMemberships(items: List<Community>) {
        database.transaction {
            database.accountDao.clear()
            items.forEachIndexed { index, community ->
                saveCommunity(community)
                database.accountDao.insert(
                    DbCommunityAllPosition(
                        communityAllPosition_community_id = community.id,
                        position = index.toLong()
                    )
                )
            }
        }
    }

    // Updates the stored community row if it exists, inserts it otherwise.
    fun saveCommunity(community: Community) {
        // Converts the community once, so both branches below read the same field values.
        val dbCommunity = community.toDbCommunity()

        // When a list method calls this, the block sits inside that method's transaction block; a
        // direct call to this public method runs in this block alone.
        database.transaction {
            // executeAsOne runs the existence check on the calling thread, so the
            // update-or-insert choice is made inside the same transaction as the write that
            // follows.
            if (database.contentDao.findFolder(community.id).executeAsOne()) {
                // Passes the same 23 values in the same order as createCommunity below, so a new
                // column must be added to both calls.
                database.contentDao.updateCommunity(
                    dbCommunity.community_id,
                    dbCommunity.areNotificationsEnabled,
                    dbCommunity.canContribute,
                    dbCommunity.canFollow,
                    dbCommunity.canPin,
                    dbCommunity.canReadDescription,
                    dbCommunity.canReadPosts,
                    dbCommunity.canRequestAccess,
                    dbCommunity.description,
                    dbCommunity.driveFolder,
                    dbCommunity.hasDashboard,
                    dbCommunity.hasSecuredRepository,
                    dbCommunity.community_instance_id,
                    dbCommunity.isRequestAccessPending,
                    dbCommunity.isFollowing,
                    dbCommunity.postStatus,
                    dbCommunity.postTypes,
                    dbCommunity.privacy,
                    dbCommunity.tagsLegacy,
                    dbCommunity.thumbnailUrl,
                    dbCommunity.community_title,
                    dbCommunity.url,
                    dbCommunity.renderingType
                )
            } else {
                // Runs only when findFolder returns false for this id.
                database.contentDao.createCommunity(
                    dbCommunity.community_id,
                    dbCommunity.areNotificationsEnabled,
                    dbCommunity.canContribute,
                    dbCommunity.canFollow,
                    dbCommunity.canPin,
                    dbCommunity.canReadDescription,
                    dbCommunity.canReadPosts,
                    dbCommunity.canRequestAccess,
                    dbCommunity.description,
                    dbCommunity.driveFolder,
                    dbCommunity.hasDashboard,
                    dbCommunity.hasSecuredRepository,
                    dbCommunity.community_instance_id,
                    dbCommunity.isRequestAccessPending,
                    dbCommunity.isFollowing,
                    dbCommunity.postStatus,
                    dbCommunity.postTypes,
                    dbCommunity.privacy,
                    dbCommunity.tagsLegacy,
                    dbCommunity.thumbnailUrl,
                    dbCommunity.community_title,
                    dbCommunity.url,
                    dbCommunity.renderingType
                )
            }
        }
    }
}
