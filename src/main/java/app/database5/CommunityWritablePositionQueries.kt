/*
 * Keeps the order of communities held in dbCommunityWritablePosition as community id and position
 * pairs. The select joins those pairs to dbCommunity and returns full community rows sorted by
 * ascending position. observeWritablePositions builds DbCommunity objects by passing each column
 * to selectOrderedByPosition, which decodes columns by index, some of them through
 * database.communityAdapter. The returned Query registers with queryListeners so it can be re-run
 * when notified. insert and clear change only the position table, then notify
 * database.documentDao.queryListeners.
 */
package app.database5

import android.community.database.CommunityWritablePosition
import android.community.database.DbCommunity
import android.community.database.Selectable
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

internal class CommunityWritablePositionQueries(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : TransacterImpl(driver), Selectable {
    /**
     * Holds the queries built by selectOrderedByPosition; copyOnWriteList lets queries register or
     * unregister while a notification is iterating over the list.
     */
    val queryListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Passes all 24 decoded columns straight to the DbCommunity constructor by position, not by
     * name, so the lambda's parameter order must match the constructor's parameter order.
     */
    override fun observeWritablePositions(): Query<DbCommunity> = selectOrderedByPosition { community_id, canContribute, canPin, canReadDescription, canReadPosts, description, driveFolder, community_instance_id, postStatus, postTypes, tagsLegacy, thumbnailUrl, community_title, url, canFollow, privacy, isFollowing, areNotificationsEnabled, canRequestAccess, isRequestAccessPending, hasDashboard, hasSecuredRepository, navigation, renderingType ->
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

    /**
     * Generic so callers can map a row to any type. The Query runs its SQL only when executed.
     * Rows whose community id has no matching dbCommunity row are dropped by the inner JOIN.
     * dbCommunity.* supplies columns in table order, and the mapper reads them by index 0 to 23,
     * so any change to dbCommunity's columns must be mirrored in these indexes. Integer flags
     * become true only when equal to 1: 0 or 2 give false, and NULL stays null. Columns 0, 7 and
     * 12 are asserted non-null and throw if NULL.
     */
    fun <T : Any> selectOrderedByPosition(mapper: (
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
    ) -> T): Query<T> = Query(
        identifier = 304427262,
        queries = queryListeners,
        driver = driver,
        fileName = "CommunityWritablePosition.sq",
        label = "getCommunityWritableOrderByPosition",
        query = """
        |SELECT
        |dbCommunity.*
        |FROM dbCommunityWritablePosition
        |JOIN dbCommunity ON dbCommunityWritablePosition.communityWritablePosition_community_id = dbCommunity.community_id
        |ORDER BY dbCommunityWritablePosition.communityWritablePosition_position ASC
        """.trimMargin(),
        mapper = { cursor ->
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
        },
    )

    /**
     * Binds community id first and position second, matching the table's column order since VALUES
     * names no columns. OR REPLACE overwrites a row that conflicts with a uniqueness constraint
     * instead of failing, so re-inserting a community with position 3 can replace its earlier
     * entry.
     */
    override fun insert(communityWritablePosition: CommunityWritablePosition) {
        driver.execute(
            identifier = 539552507,
            sql = """
            |INSERT OR REPLACE INTO dbCommunityWritablePosition
            |VALUES (?, ?)
            """.trimMargin(),
            parameters = 2,
        ) {
            bindString(1, communityWritablePosition.communityId)
            bindLong(2, communityWritablePosition.position)
        }
        notifyQueries(539552507) { database.documentDao.queryListeners }
    }

    /**
     * Empties the position table only. dbCommunity rows remain, but the join in
     * selectOrderedByPosition then returns no rows until positions are inserted again.
     */
    override fun clear() {
        driver.execute(
            identifier = 855278745,
            sql = """
            |DELETE
            |FROM dbCommunityWritablePosition
            """.trimMargin(),
            parameters = 0,
        )
        notifyQueries(855278745) { database.documentDao.queryListeners }
    }
}
