package app.database5

import android.community.database.CommunityWritablePosition
import android.community.database.DbCommunity
import android.community.database.Selectable
import app.database.Database
import app.query.BaseQuery
import app.query.Query
import app.query.internal.copyOnWriteList
import app.storage.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbRenderingType

/**
 * Queries for the ordered list of communities the user can write to. The position table stores
 * only an id and a position, and the full community rows come from a join.
 */
internal class CommunityWritablePositionQueries(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : BaseQuery(driver), Selectable {
    /**
     * Listeners for queries built from this class; the writes below notify only this list.
     */
    val queryListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Default mapping into DbCommunity. The lambda parameters follow the column order of
     * dbCommunity, so a change to that table must update this mapping, the typed overload and the
     * cursor indexes together.
     */
    override fun selectOrderedByPosition(): Query<DbCommunity> = selectOrderedByPosition { community_id,
        community_can_contribute,
        community_can_pin,
        community_can_read_description,
        community_can_read_posts,
        community_description,
        community_drive_folder,
        community_instance_id,
        community_postTypes,
        community_tagsLegacy,
        community_navigation,
        community_thumbnail_url,
        community_title,
        community_subtitle,
        canFollow,
        community_privacy,
        community_isFollowing,
        community_noficiationsEnabled,
        community_request_access,
        community_request_access_pending,
        community_has_dashboard,
        community_has_secured_repository,
        community_tags,
        community_rendering_type ->
        DbCommunity(
            id = community_id,
            canContribute = community_can_contribute,
            canPin = community_can_pin,
            canReadDescription = community_can_read_description,
            canReadPosts = community_can_read_posts,
            description = community_description,
            driveFolder = community_drive_folder,
            instanceId = community_instance_id,
            postTypes = community_postTypes,
            tagsLegacy = community_tagsLegacy,
            navigationItems = community_navigation,
            thumbnailUrl = community_thumbnail_url,
            title = community_title,
            subtitle = community_subtitle,
            canFollow = canFollow,
            privacy = community_privacy,
            isFollowing = community_isFollowing,
            notificationEnabled = community_noficiationsEnabled,
            canRequestAccess = community_request_access,
            requestAccessPending = community_request_access_pending,
            hasDashboard = community_has_dashboard,
            hasSecuredRepository = community_has_secured_repository,
            tags = community_tags,
            renderingType = community_rendering_type,
        )
    }

    /**
     * Because of the inner JOIN, a position whose community row is missing yields nothing, and a
     * community with no position is left out. Results are sorted by ascending position; equal
     * positions have no set order.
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
        community_postTypes: List<String>?,
        community_tagsLegacy: List<String>?,
        community_navigation: List<String>?,
        community_thumbnail_url: String?,
        community_title: DbLocalizedString,
        community_subtitle: DbLocalizedString?,
        canFollow: Boolean?,
        community_privacy: DbCommunityPrivacy?,
        community_isFollowing: Boolean?,
        community_noficiationsEnabled: Boolean?,
        community_request_access: Boolean?,
        community_request_access_pending: Boolean?,
        community_has_dashboard: Boolean?,
        community_has_secured_repository: Boolean?,
        community_tags: List<String>?,
        community_rendering_type: DbRenderingType?,
    ) -> T): Query<T> = Query(
        identifier = 304427262,
        queryListeners = queryListeners,
        driver = driver,
        fileName = "CommunityWritablePosition.sq",
        label = "getCommunityWritableOrderByPosition",
        statement = """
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
                cursor.getString(5)?.let { database.communityAdapter.descriptionAdapter.decode(it) },
                cursor.getString(6)?.let { database.communityAdapter.driveFolderAdapter.decode(it) },
                cursor.getString(7)!!,
                cursor.getString(8)?.let { database.communityAdapter.postTypesAdapter.decode(it) },
                cursor.getString(9)?.let { database.communityAdapter.tagsLegacyAdapter.decode(it) },
                cursor.getString(10)?.let { database.communityAdapter.navigationAdapter.decode(it) },
                cursor.getString(11),
                database.communityAdapter.titleAdapter.decode(cursor.getString(12)!!),
                cursor.getString(13)?.let { database.communityAdapter.subtitleAdapter.decode(it) },
                cursor.getLong(14)?.let { it == 1L },
                cursor.getString(15)?.let { database.communityAdapter.privacyAdapter.decode(it) },
                cursor.getLong(16)?.let { it == 1L },
                cursor.getLong(17)?.let { it == 1L },
                cursor.getLong(18)?.let { it == 1L },
                cursor.getLong(19)?.let { it == 1L },
                cursor.getLong(20)?.let { it == 1L },
                cursor.getLong(21)?.let { it == 1L },
                cursor.getString(22)?.let { database.communityAdapter.tagsAdapter.decode(it) },
                cursor.getString(23)?.let { database.communityAdapter.renderingTypeAdapter.decode(it) },
            )
        },
    )

    /**
     * INSERT OR REPLACE on the two columns in the order community id, then position. Writing an
     * existing key replaces its position rather than adding a duplicate, assuming that key is the
     * table's unique constraint.
     */
    override fun setFieldType(communityWritablePosition: CommunityWritablePosition) {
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
        // Only this class's own listeners are notified, so a query on dbCommunity alone does not
        // refresh when positions change.
        notifyQueries(539552507) { database.documentDao.queryListeners }
    }

    /**
     * Removes every stored position but no community rows, so the ordered query returns empty
     * until positions are written again.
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
