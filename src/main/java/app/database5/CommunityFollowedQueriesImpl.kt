/*
 * Keeps an ordering of followed communities in dbCommunityFollowedPosition and reads the
 * communities back in that order. The single SELECT joins each position row to its dbCommunity row
 * and passes the 24 columns to a caller-supplied mapper. observeFollowedPositions uses that mapper
 * to build DbCommunity objects. insert and clear are the writes: each runs one statement through
 * driver and then calls notifyQueries so that listening queries re-run.
 */
package app.database5

import app.database.Database
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import app.storage.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbRenderingType
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import android.community.database.CommunityFollowedPosition
import android.community.database.Pageable
import android.community.database.DbCommunity

internal class CommunityFollowedQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : TransacterImpl(driver), Pageable {
    /**
     * SQLDelight's Query adds itself here when a listener is attached and removes itself when the
     * last one goes. The copy-on-write list allows notification to iterate it while queries are
     * being added or removed.
     */
    internal val queryList: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Each execution runs the join below and converts every row by position. Indices 0 to 23
     * follow dbCommunity's column order because the SELECT uses dbCommunity.*. Columns 0, 7 and 12
     * are read with !!, so a null there throws NullPointerException. Boolean columns become true
     * only for 1L, so a stored 2 yields false and a null stays null. The inner JOIN drops position
     * rows that have no matching dbCommunity row. Rows with equal positions come back in no fixed
     * order.
     */
    public fun <T : Any> selectOrderedByPositionWith(mapper: (
        community_id: String,
        community_can_contribute: Boolean?,
        community_can_pin: Boolean?,
        community_can_read_description: Boolean?,
        community_can_read_posts: Boolean?,
        community_description: DbLocalizedString?,
        community_drive_folder: DbDriveFolder?,
        community_instance_id: String,
        community_post_status: List<DbPostStatus>?,
        community_post_types: List<DbPostType>?,
        community_tags_legacy: List<DbTagLegacy>?,
        community_thumbnail_url: String?,
        community_title: DbLocalizedString,
        community_url: DbLocalizedString?,
        community_can_follow: Boolean?,
        community_privacy: DbCommunityPrivacy?,
        community_is_following: Boolean?,
        community_are_notifications_enabled: Boolean?,
        community_can_request_access: Boolean?,
        community_is_request_access_pending: Boolean?,
        community_has_dashboard: Boolean?,
        community_has_secured_repository: Boolean?,
        community_navigation: List<DbNavigationNode>?,
        community_rendering_type: DbRenderingType?
    ) -> T): Query<T> = Query(1024359454, queryList, driver, "CommunityFollowedPosition.sq",
            "getCommunityFollowedOrderByPosition", """
    |SELECT
    |dbCommunity.*
    |FROM dbCommunityFollowedPosition
    |JOIN dbCommunity ON dbCommunityFollowedPosition.communityFollowedPosition_community_id = dbCommunity.community_id
    |ORDER BY dbCommunityFollowedPosition.communityFollowedPosition_position ASC
    """.trimMargin()) { cursor ->
        // Boolean columns are stored as 0/1 integers
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1)?.let { it == 1L },
            cursor.getLong(2)?.let { it == 1L },
            cursor.getLong(3)?.let { it == 1L },
            cursor.getLong(4)?.let { it == 1L },
            cursor.getString(5)?.let { database.communityAdapter.community_descriptionAdapter.decode(it) },
            cursor.getString(6)?.let { database.communityAdapter.community_drive_folderAdapter.decode(it) },
            cursor.getString(7)!!,
            cursor.getString(8)?.let { database.communityAdapter.community_post_statusAdapter.decode(it) },
            cursor.getString(9)?.let { database.communityAdapter.community_post_typesAdapter.decode(it) },
            cursor.getString(10)?.let { database.communityAdapter.community_tags_legacyAdapter.decode(it) },
            cursor.getString(11),
            database.communityAdapter.community_titleAdapter.decode(cursor.getString(12)!!),
            cursor.getString(13)?.let { database.communityAdapter.community_urlAdapter.decode(it) },
            cursor.getLong(14)?.let { it == 1L },
            cursor.getString(15)?.let { database.communityAdapter.community_privacyAdapter.decode(it) },
            cursor.getLong(16)?.let { it == 1L },
            cursor.getLong(17)?.let { it == 1L },
            cursor.getLong(18)?.let { it == 1L },
            cursor.getLong(19)?.let { it == 1L },
            cursor.getLong(20)?.let { it == 1L },
            cursor.getLong(21)?.let { it == 1L },
            cursor.getString(22)?.let { database.communityAdapter.community_navigationAdapter.decode(it) },
            cursor.getString(23)?.let { database.communityAdapter.community_rendering_typeAdapter.decode(it) }
        )
    }

    /**
     * VALUES (?, ?) has no column list, so communityId fills the table's first column and position
     * its second. Under OR REPLACE, a row that conflicts with a uniqueness constraint is deleted
     * before the new one goes in, instead of the insert failing.
     */
    public override fun insert(dbCommunityFollowedPosition: CommunityFollowedPosition) {
            driver.execute(-313599861, """
            |INSERT OR REPLACE INTO dbCommunityFollowedPosition
            |VALUES (?, ?)
            """.trimMargin(), 2) {
                // Bind indices start at 1 and follow the order of the ? placeholders.
                bindString(1, dbCommunityFollowedPosition.communityId)
                bindLong(2, dbCommunityFollowedPosition.position)
            }
        // Notifies the queries registered in queryList, the ordered query's.
        notifyQueries(-313599861) { database.communityQueryDao.run { queryList } }
    }

    /**
     * Deletes every position row but no dbCommunity row; the ordered SELECT then returns nothing,
     * because its join finds no positions.
     */
    public override fun clear() {
        driver.execute(-1740251607, """
        |DELETE
        |FROM dbCommunityFollowedPosition
        """.trimMargin(), 0)
        // notifyQueries calls the lambda to get the queries to notify. Inside a transaction,
        // SQLDelight holds the notification until the transaction ends.
        notifyQueries(-1740251607) { database.communityQueryDao.run { queryList } }
    }

    /**
     * Passes the 24 mapper arguments straight into DbCommunity in the same order. The
     * constructor's parameter order must therefore match the column order read in
     * selectOrderedByPositionWith. Results come out in ascending position.
     */
    public override fun observeFollowedPositions(): Query<DbCommunity> =
            selectOrderedByPositionWith { community_id, canContribute, canPin, canReadDescription, canReadPosts, description, driveFolder, community_instance_id, postStatus, postTypes, tagsLegacy, thumbnailUrl, community_title, url, canFollow, privacy, isFollowing, areNotificationsEnabled, canRequestAccess, isRequestAccessPending, hasDashboard, hasSecuredRepository, navigation, renderingType ->
                DbCommunity(
                    community_id,
                    canContribute,
                    canPin,
                    canReadDescription,
                    canReadPosts,
                    description,
                    driveFolder,
                    community_instance_id,
                    postStatus,
                    postTypes,
                    tagsLegacy,
                    thumbnailUrl,
                    community_title,
                    url,
                    canFollow,
                    privacy,
                    isFollowing,
                    areNotificationsEnabled,
                    canRequestAccess,
                    isRequestAccessPending,
                    hasDashboard,
                    hasSecuredRepository,
                    navigation,
                    renderingType
                )
            }
}
