/*
 * Reads and writes community rows through the database's contentDao and exposes one stored
 * community as a Flow. saveCommunity converts a Community to its row form and, inside one
 * transaction, picks update or insert from a lookup on the community id. The follow and
 * request-access methods read or write only their flag columns for one community id.
 * observeCommunityFollow wraps a SQLDelight query flow in CommunityFollowStateFlow, which converts
 * each emitted row to a Community, and shifts the upstream work to the IO dispatcher.
 */
package app.community2

import android.community.database.DbCommunity
import app.account2.OwnerLocalDataSource
import app.community.AccessRequestState
import app.community.Community
import app.community.FollowState
import app.community4.CommunityLocalDataSource
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.player2.StringMapper
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import app.scheduler.TaskScheduler
import app.media3.TextFormatter
import app.media3.TextTransform

/**
 * Local data source for the communities stored in the database.
 */
class CommunityLocalStore(
    private val dispatcherProvider: DispatcherProvider,
    private val calviNorDatabase: AppDatabase,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val documentUrlBuilder: TextFormatter,
    private val mediaUrlBuilder: TextTransform,
    private val videoThumbnailUrlBuilder: StringMapper,
    private val taskScheduler: TaskScheduler,
) : CommunityLocalDataSource {

    /**
     * Writes the whole community as one row, so every column is replaced on update, not merged
     * with the stored values.
     */
    override fun saveCommunity(community: Community) {
        // The conversion runs before the transaction opens, so the transaction holds only the
        // lookup and the write.
        val dbCommunity = community.toDbCommunity()
        // The existence check and the write share one transaction, so the update-or-insert choice
        // and the write happen as one unit.
        calviNorDatabase.transaction {
            // executeAsOne requires the query to yield exactly one row, and its Boolean value
            // picks between update and insert.
            if (calviNorDatabase.contentDao.findFolder(community.id).executeAsOne()) {
                // Arguments go in the same column order as createCommunity below, with the id
                // first; a reordering here must be mirrored there.
                calviNorDatabase.contentDao.updateCommunity(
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
                    dbCommunity.renderingType,
                )
            } else {
                // Reached when the lookup reports no stored row for this id.
                calviNorDatabase.contentDao.createCommunity(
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
                    dbCommunity.renderingType,
                )
            }
        }
    }

    /**
     * Changes only the two request-access flags of the stored row; the other columns keep their
     * values.
     */
    override fun updateRequestAccessState(
        communityId: String,
        requestAccessState: AccessRequestState
    ) {
        // The two flag values come first and the community id last, matching the parameter order
        // of setPrivacy.
        calviNorDatabase.contentDao.setPrivacy(
            requestAccessState.canRequest,
            requestAccessState.pending,
            communityId
        )
    }

    /**
     * If no row is found, null values are passed to FollowState.fromFlags, which decides the resulting
     * default state.
     */
    override fun getFollowState(communityId: String): FollowState? {
        // The local name is followState, but it holds the row that loadDraft returns, or null when
        // there is no row.
        val followState =
            calviNorDatabase.contentDao.loadDraft(communityId).executeAsOneOrNull()
        return FollowState.fromFlags(
            followState?.communityCanFollow,
            followState?.communityAreNotificationsEnabled,
            followState?.communityIsFollowing
        )
    }

    /**
     * Overwrites the three follow-related flags for one community id.
     */
    override fun updateFollowState(
        communityId: String,
        followState: FollowState
    ) {
        // The argument order is visible, followed, notifications, then id; getFollowState reads
        // the same flags in a different order (canFollow, notifications enabled, is following).
        calviNorDatabase.contentDao.setOptions(
            followState.visible,
            followState.followed,
            followState.notifications,
            communityId
        )
    }

    /**
     * Each change to the queried table re-runs findCommunity and emits the row or null; flowOn
     * runs that query and the row conversion on the IO dispatcher, while collectors receive values
     * in their own context.
     */
    override fun observeCommunityFollow(
        organizationId: String,
        communityId: String,
        followStateOnly: Boolean
    ): Flow<Community?> =
        CommunityFollowStateFlow(
            flow = calviNorDatabase.contentDao.findCommunity(communityId).asFlow().mapToOneOrNull(),
            followStateOnly = followStateOnly
        ).flowOn(dispatcherProvider.io())

    /**
     * If no row is found, nulls are passed to AccessRequestState.fromFlags, which decides the default.
     */
    override fun getRequestAccessState(communityId: String): AccessRequestState? {
        // Reads the row with loadCommunity, not loadDraft as getFollowState does, and keeps only
        // the two request-access columns.
        val followState = calviNorDatabase.contentDao.loadCommunity(communityId).executeAsOneOrNull()
        return AccessRequestState.fromFlags(
            followState?.communityCanRequestAccess,
            followState?.communityIsRequestAccessPending
        )
    }

    /**
     * A cold Flow that adapts a flow of nullable rows into a flow of nullable communities; each
     * collect starts a new collection of the upstream flow.
     */
    internal class CommunityFollowStateFlow(
        private val flow: Flow<DbCommunity?>,
        private val followStateOnly: Boolean
    ) : Flow<Community?> {

        /**
         * Collection runs upstream, and each row reaches the downstream collector through the
         * adapter collector below.
         */
        override suspend fun collect(collector: FlowCollector<Community?>) {
            // The adapter is created fresh for every collect call, so no state is shared between
            // collectors.
            flow.collect(CommunityFollowStateCollector(collector, followStateOnly))
        }

        class CommunityFollowStateCollector(
            private val collector: FlowCollector<Community?>,
            private val followStateOnly: Boolean
        ) : FlowCollector<DbCommunity?> {

            /**
             * A null row is forwarded as null. followStateOnly is passed on as includeNavigation to
             * the conversion.
             */
            override suspend fun emit(value: DbCommunity?) {
                collector.emit(value?.toCommunity(
                    includeNavigation = followStateOnly))
            }
        }
    }
}
