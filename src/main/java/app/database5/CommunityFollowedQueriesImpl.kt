package app.database5

import app.database.Database
import app.query.BaseQuery
import app.query.Query
import app.query.internal.copyOnWriteList
import app.storage.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbRenderingType
import android.community.database.CommunityFollowedPosition
import community.CommunityFollowedQueries
import android.community.database.DbCommunity

/**
 * Query wrapper over dbCommunityFollowedPosition, which assigns an ordering position to followed
 * communities.
 */
internal class CommunityFollowedQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : BaseQuery(driver), CommunityFollowedQueries {
    internal val queryList: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The mapper receives every dbCommunity column in table order; indices 0 to 23 must stay
     * aligned with that schema.
     */
    public fun <T : Any> selectOrderedByPositionWith(mapper: (
        communityId: String,
        isFollowing: Boolean?,
        canRequestAccess: Boolean?,
        canFollow: Boolean?,
        canPin: Boolean?,
        description: DbLocalizedString?,
        driveFolder: DbDriveFolder?,
        communityInstanceId: String,
        postTypes: List<String>?,
        tagsLegacy: List<String>?,
        url: List<DbUrl>?,
        thumbnailUrl: String?,
        communityTitle: DbLocalizedString,
        title: DbLocalizedString?,
        canContribute: Boolean?,
        privacy: DbCommunityPrivacy?,
        canReadPosts: Boolean?,
        canReadDescription: Boolean?,
        canPin1: Boolean?,
        canRequestAccess1: Boolean?,
        canPinFeatureEnabled: Boolean?,
        canFollowFeatureEnabled: Boolean?,
        hasDashboard: List<CommunityDashboard>?,
        renderingType: DbRenderingType?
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
            cursor.getString(5)?.let { database.communityAdapter.descriptionAdapter.decode(it) },
            cursor.getString(6)?.let { database.communityAdapter.driveFolderAdapter.decode(it) },
            cursor.getString(7)!!,
            cursor.getString(8)?.let { database.communityAdapter.postTypesAdapter.decode(it) },
            cursor.getString(9)?.let { database.communityAdapter.tagsLegacyAdapter.decode(it) },
            cursor.getString(10)?.let { database.communityAdapter.urlAdapter.decode(it) },
            cursor.getString(11),
            database.communityAdapter.communityTitleAdapter.decode(cursor.getString(12)!!),
            cursor.getString(13)?.let { database.communityAdapter.titleAdapter.decode(it) },
            cursor.getLong(14)?.let { it == 1L },
            cursor.getString(15)?.let { database.communityAdapter.privacyAdapter.decode(it) },
            cursor.getLong(16)?.let { it == 1L },
            cursor.getLong(17)?.let { it == 1L },
            cursor.getLong(18)?.let { it == 1L },
            cursor.getLong(19)?.let { it == 1L },
            cursor.getLong(20)?.let { it == 1L },
            cursor.getLong(21)?.let { it == 1L },
            cursor.getString(22)?.let { database.communityAdapter.hasDashboardAdapter.decode(it) },
            cursor.getString(23)?.let { database.communityAdapter.renderingTypeAdapter.decode(it) }
        )
    }

    /**
     * INSERT OR REPLACE lets a second call for the same key overwrite its position rather than
     * fail. Values bind positionally as id then position.
     */
    public override fun setCallback(dbCommunityFollowedPosition: CommunityFollowedPosition) {
            driver.execute(-313599861, """
            |INSERT OR REPLACE INTO dbCommunityFollowedPosition
            |VALUES (?, ?)
            """.trimMargin(), 2) {
                bindString(1, dbCommunityFollowedPosition.communityId)
                bindLong(2, dbCommunityFollowedPosition.position)
            }
        // Notifies communityQueryDao's registered queries, not this class's queryList.
        notifyQueries(-313599861) { database.communityQueryDao.run { queryList } }
    }

    /**
     * Clears all stored positions, so the ordered query returns nothing until positions are
     * inserted again.
     */
    public override fun reload() {
        driver.execute(-1740251607, """
        |DELETE
        |FROM dbCommunityFollowedPosition
        """.trimMargin(), 0)
        notifyQueries(-1740251607) { database.communityQueryDao.run { queryList } }
    }

    /**
     * Default mapping that builds DbCommunity, passing the columns in the same order the cursor
     * provides them.
     */
    public override fun getPageState(): Query<DbCommunity> =
            selectOrderedByPositionWith { community_id, isFollowing, canRequestAccess, canFollow, canPin,
                                          description, driveFolder, community_instance_id, postTypes, tagsLegacy,
                                          url, thumbnailUrl, community_title, title, canContribute, privacy,
                                          canReadPosts, canReadDescription, canPin1, canRequestAccess1,
                                          canPinFeatureEnabled, canFollowFeatureEnabled, hasDashboard,
                                          renderingType ->
                DbCommunity(
                    community_id,
                    isFollowing,
                    canRequestAccess,
                    canFollow,
                    canPin,
                    description,
                    driveFolder,
                    community_instance_id,
                    postTypes,
                    tagsLegacy,
                    url,
                    thumbnailUrl,
                    community_title,
                    title,
                    canContribute,
                    privacy,
                    canReadPosts,
                    canReadDescription,
                    canPin1,
                    canRequestAccess1,
                    canPinFeatureEnabled,
                    canFollowFeatureEnabled,
                    hasDashboard,
                    renderingType
                )
            }
}
