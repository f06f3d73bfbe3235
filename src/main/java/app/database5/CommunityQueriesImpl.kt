/*
 * Stores and reads rows of the dbCommunity table through a SqlDriver, turning Kotlin values into
 * SQL parameters and cursor columns back into Kotlin values. Writes are an insert-or-replace, a
 * full update, two partial updates and a delete of all rows. Each binds booleans as 1/0 integers
 * and complex types as strings produced by the adapters on database.communityAdapter, then calls
 * notifyQueries so that queries in the listed DAO lists learn the data changed. Reads go through
 * four private inner Query classes, each kept in one of the copy-on-write lists declared here.
 * Public factory methods decode the cursor and pass typed columns to a caller's mapper, and the
 * interface methods build their result objects on top of those factories.
 */
package app.database5

import app.storage.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbRenderingType
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import android.community.database.CommunityEditor
import android.community.database.DbCommunity
import android.community.database.GetFollowState
import android.community.database.GetRequestAccessState

/**
 * Implements CommunityEditor on top of TransacterImpl, whose notifyQueries holds back
 * notifications raised inside a transaction until that transaction completes and sends them at
 * once otherwise.
 */
internal class CommunityQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), CommunityEditor {
    /**
     * Holds the ExistQuery instances that currently have listeners; a Query adds itself here when
     * it gains its first listener and removes itself when it loses its last, and the copy-on-write
     * list lets notification walk it while listeners come and go.
     */
    internal val existQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Same role for the SelectByIdQuery instances created by communityQuery.
     */
    internal val selectByIdQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Same role for the FollowStateQuery instances created by followStateQuery.
     */
    internal val followStateQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Same role for the RequestAccessStateQuery instances created by requestAccessStateQuery.
     */
    internal val requestAccessStateQueries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Reads one community row with SELECT * and converts each of the 24 columns by position before
     * calling mapper. Positions follow the table's own column order, not the parameter order of
     * createCommunity, so description is read from index 5 here but bound as parameter 9 there.
     * Boolean columns map NULL to null, 1 to true and any other integer to false; a stored 2, for
     * example, reads as false. Columns 0, 7 and 12 use !!, so a NULL in id, instance id or title
     * throws NullPointerException when the row is mapped. When no row matches, the cursor is empty
     * and mapper is never called.
     */
    fun <T : Any> communityQuery(communityId: String, mapper: (
        community_id: String,
        community_are_notifications_enabled: Boolean?,
        community_can_contribute: Boolean?,
        community_can_follow: Boolean?,
        community_can_pin: Boolean?,
        community_description: DbLocalizedString?,
        community_drive_folder: DbDriveFolder?,
        community_instance_id: String,
        community_post_status: List<DbPostStatus>?,
        community_post_types: List<DbPostType>?,
        community_tags_legacy: List<DbTagLegacy>?,
        community_thumbnail_url: String?,
        community_title: DbLocalizedString,
        community_url: DbLocalizedString?,
        community_has_dashboard: Boolean?,
        community_privacy: DbCommunityPrivacy?,
        community_can_read_description: Boolean?,
        community_can_read_posts: Boolean?,
        community_can_request_access: Boolean?,
        community_has_secured_repository: Boolean?,
        community_is_following: Boolean?,
        community_is_request_access_pending: Boolean?,
        community_tags: List<DbNavigationNode>?,
        community_rendering_type: DbRenderingType?,
    ) -> T): Query<T> = SelectByIdQuery(communityId) { cursor ->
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
     * Inserts a full row, or, on a uniqueness conflict, lets SQLite delete the clashing row and
     * insert this one in its place. The column list does not name the column that communityQuery
     * decodes as community_tags at index 22. A replaced row therefore gets that column's default
     * instead of keeping its old value.
     */
    public override fun createCommunity(
        community_id: String,
        community_are_notifications_enabled: Boolean?,
        community_can_contribute: Boolean?,
        community_can_follow: Boolean?,
        community_can_pin: Boolean?,
        community_can_read_description: Boolean?,
        community_can_read_posts: Boolean?,
        community_can_request_access: Boolean?,
        community_description: DbLocalizedString?,
        community_drive_folder: DbDriveFolder?,
        community_has_dashboard: Boolean?,
        community_has_secured_repository: Boolean?,
        community_instance_id: String,
        community_is_request_access_pending: Boolean?,
        community_is_following: Boolean?,
        community_post_status: List<DbPostStatus>?,
        community_post_types: List<DbPostType>?,
        community_privacy: DbCommunityPrivacy?,
        community_tags_legacy: List<DbTagLegacy>?,
        community_thumbnail_url: String?,
        community_title: DbLocalizedString,
        community_url: DbLocalizedString?,
        community_rendering_type: DbRenderingType?
    ) {
        // The trailing 23 is the parameter count and must equal the number of ? placeholders. The
        // first argument is the statement identifier, and the same value is passed to
        // notifyQueries below.
        driver.execute(923942584, """
            |INSERT OR REPLACE INTO dbCommunity (
            |    community_id,
            |    community_are_notifications_enabled,
            |    community_can_contribute,
            |    community_can_follow,
            |    community_can_pin,
            |    community_can_read_description,
            |    community_can_read_posts,
            |    community_can_request_access,
            |    community_description,
            |    community_drive_folder,
            |    community_has_dashboard,
            |    community_has_secured_repository,
            |    community_instance_id,
            |    community_is_request_access_pending,
            |    community_is_following,
            |    community_post_status,
            |    community_post_types,
            |    community_privacy,
            |    community_tags_legacy,
            |    community_thumbnail_url,
            |    community_title,
            |    community_url,
            |    community_rendering_type
            |) VALUES (
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?,
            |    ?
            |)
        """.trimMargin(), 23) {
            // Parameter indexes are 1-based and follow this INSERT's column list, not the SELECT *
            // order used when reading.
            bindString(1, community_id)
            // Nullable booleans become 1L or 0L and null stays SQL NULL, so true is stored as 1
            // and reads back through communityQuery as true, while null round-trips as null.
            bindLong(2, community_are_notifications_enabled?.let { if (it) 1L else 0L })
            bindLong(3, community_can_contribute?.let { if (it) 1L else 0L })
            bindLong(4, community_can_follow?.let { if (it) 1L else 0L })
            bindLong(5, community_can_pin?.let { if (it) 1L else 0L })
            bindLong(6, community_can_read_description?.let { if (it) 1L else 0L })
            bindLong(7, community_can_read_posts?.let { if (it) 1L else 0L })
            bindLong(8, community_can_request_access?.let { if (it) 1L else 0L })
            // Complex values are encoded to strings by their column adapters. A null value is
            // bound as NULL without the adapter being called.
            bindString(9, community_description?.let { database.communityAdapter.community_descriptionAdapter.encode(it) })
            bindString(10, community_drive_folder?.let { database.communityAdapter.community_drive_folderAdapter.encode(it) })
            bindLong(11, community_has_dashboard?.let { if (it) 1L else 0L })
            bindLong(12, community_has_secured_repository?.let { if (it) 1L else 0L })
            // The instance id here and the title at parameter 21 are non-null parameters, matching
            // the !! reads of columns 7 and 12 in communityQuery.
            bindString(13, community_instance_id)
            bindLong(14, community_is_request_access_pending?.let { if (it) 1L else 0L })
            bindLong(15, community_is_following?.let { if (it) 1L else 0L })
            bindString(16, community_post_status?.let { database.communityAdapter.community_post_statusAdapter.encode(it) })
            bindString(17, community_post_types?.let { database.communityAdapter.community_post_typesAdapter.encode(it) })
            bindString(18, community_privacy?.let { database.communityAdapter.community_privacyAdapter.encode(it) })
            bindString(19, community_tags_legacy?.let { database.communityAdapter.community_tags_legacyAdapter.encode(it) })
            // The thumbnail URL is stored as the raw string, with no adapter on either the write
            // or the read side.
            bindString(20, community_thumbnail_url)
            // Title is encoded with no null check because the parameter type is non-null; every
            // other adapted column goes through ?.let.
            bindString(21, database.communityAdapter.community_titleAdapter.encode(community_title))
            bindString(22, community_url?.let { database.communityAdapter.community_urlAdapter.encode(it) })
            bindString(23, community_rendering_type?.let { database.communityAdapter.community_rendering_typeAdapter.encode(it) })
        }
        // Tells every query in thirteen lists, held by other DAOs on the database, that its
        // results changed, so their listeners can re-run them.
        notifyQueries(923942584) {
            // All five writes in this class notify these same thirteen lists, so a query added to
            // one of them is refreshed by every write here.
            database.groupDao.postQueryList +
                database.communityEntryDao.selectPositions +
                database.settingsDao.postShareListeners +
                database.directoryDao.queryList +
                database.settingsDao.communityListeners +
                database.accountDao.selectCommunityAllPositionsQueries +
                database.documentDao.queryListeners +
                database.contentDao.requestAccessStateQueries +
                database.communityQueryDao.queryList +
                database.contentDao.existQueries +
                database.contentDao.selectByIdQueries +
                database.favoriteDao.exist +
                database.contentDao.followStateQueries
        }
    }

    /**
     * Overwrites every listed column of the row whose id equals community_id, including the id
     * itself, which is set to the same value so the key does not change. Unlike the insert, an
     * UPDATE leaves unlisted columns, such as the one read as community_tags, as they were. If no
     * row matches, nothing changes and no error is raised, but the notifications below still go
     * out.
     */
    public override fun updateCommunity(
        community_id: String,
        community_are_notifications_enabled: Boolean?,
        community_can_contribute: Boolean?,
        community_can_follow: Boolean?,
        community_can_pin: Boolean?,
        community_can_read_description: Boolean?,
        community_can_read_posts: Boolean?,
        community_can_request_access: Boolean?,
        community_description: DbLocalizedString?,
        community_drive_folder: DbDriveFolder?,
        community_has_dashboard: Boolean?,
        community_has_secured_repository: Boolean?,
        community_instance_id: String,
        community_is_request_access_pending: Boolean?,
        community_is_following: Boolean?,
        community_post_status: List<DbPostStatus>?,
        community_post_types: List<DbPostType>?,
        community_privacy: DbCommunityPrivacy?,
        community_tags_legacy: List<DbTagLegacy>?,
        community_thumbnail_url: String?,
        community_title: DbLocalizedString,
        community_url: DbLocalizedString?,
        community_rendering_type: DbRenderingType?
    ) {
        // 24 parameters: the 23 SET values plus the key in the WHERE clause.
        driver.execute(159529279, """
            |UPDATE dbCommunity
            |SET community_id = ?,
            |    community_are_notifications_enabled = ?,
            |    community_can_contribute = ?,
            |    community_can_follow = ?,
            |    community_can_pin = ?,
            |    community_can_read_description = ?,
            |    community_can_read_posts = ?,
            |    community_can_request_access = ?,
            |    community_description = ?,
            |    community_drive_folder = ?,
            |    community_has_dashboard = ?,
            |    community_has_secured_repository = ?,
            |    community_instance_id = ?,
            |    community_is_request_access_pending = ?,
            |    community_is_following = ?,
            |    community_post_status = ?,
            |    community_post_types = ?,
            |    community_privacy = ?,
            |    community_tags_legacy = ?,
            |    community_thumbnail_url = ?,
            |    community_title = ?,
            |    community_url = ?,
            |    community_rendering_type = ?
            |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 24) {
            // Parameters 1 to 23 use the same order and encoding as in createCommunity, so a
            // column added to one statement needs the same index in the other.
            bindString(1, community_id)
            bindLong(2, community_are_notifications_enabled?.let { if (it) 1L else 0L })
            bindLong(3, community_can_contribute?.let { if (it) 1L else 0L })
            bindLong(4, community_can_follow?.let { if (it) 1L else 0L })
            bindLong(5, community_can_pin?.let { if (it) 1L else 0L })
            bindLong(6, community_can_read_description?.let { if (it) 1L else 0L })
            bindLong(7, community_can_read_posts?.let { if (it) 1L else 0L })
            bindLong(8, community_can_request_access?.let { if (it) 1L else 0L })
            bindString(9, community_description?.let { database.communityAdapter.community_descriptionAdapter.encode(it) })
            bindString(10, community_drive_folder?.let { database.communityAdapter.community_drive_folderAdapter.encode(it) })
            bindLong(11, community_has_dashboard?.let { if (it) 1L else 0L })
            bindLong(12, community_has_secured_repository?.let { if (it) 1L else 0L })
            bindString(13, community_instance_id)
            bindLong(14, community_is_request_access_pending?.let { if (it) 1L else 0L })
            bindLong(15, community_is_following?.let { if (it) 1L else 0L })
            bindString(16, community_post_status?.let { database.communityAdapter.community_post_statusAdapter.encode(it) })
            bindString(17, community_post_types?.let { database.communityAdapter.community_post_typesAdapter.encode(it) })
            bindString(18, community_privacy?.let { database.communityAdapter.community_privacyAdapter.encode(it) })
            bindString(19, community_tags_legacy?.let { database.communityAdapter.community_tags_legacyAdapter.encode(it) })
            bindString(20, community_thumbnail_url)
            bindString(21, database.communityAdapter.community_titleAdapter.encode(community_title))
            bindString(22, community_url?.let { database.communityAdapter.community_urlAdapter.encode(it) })
            bindString(23, community_rendering_type?.let { database.communityAdapter.community_rendering_typeAdapter.encode(it) })
            // The same id is bound again for the WHERE clause, which selects the row to change.
            bindString(24, community_id)
        }
        notifyQueries(159529279) {
            database.groupDao.postQueryList +
                database.communityEntryDao.selectPositions +
                database.settingsDao.postShareListeners +
                database.directoryDao.queryList +
                database.settingsDao.communityListeners +
                database.accountDao.selectCommunityAllPositionsQueries +
                database.documentDao.queryListeners +
                database.contentDao.requestAccessStateQueries +
                database.communityQueryDao.queryList +
                database.contentDao.existQueries +
                database.contentDao.selectByIdQueries +
                database.favoriteDao.exist +
                database.contentDao.followStateQueries
        }
    }

    /**
     * Updates only the three follow-related columns of one row, the ones FollowStateQuery reads
     * back, and leaves the rest untouched. The Kotlin parameters are ordered like the SQL
     * placeholders, with the id last.
     */
    public override fun setOptions(
        community_can_follow: Boolean?,
        community_is_following: Boolean?,
        community_are_notifications_enabled: Boolean?,
        community_id: String
    ) {
        // Four parameters: three SET values, then the key for WHERE.
        driver.execute(-801826333, """
            |UPDATE dbCommunity
            |SET community_can_follow = ?,
            |    community_is_following = ?,
            |    community_are_notifications_enabled = ?
            |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 4) {
            // Each flag is bound in SET order; setOptions(true, false, null, id) stores 1, 0 and
            // NULL in can_follow, is_following and notifications_enabled.
            bindLong(1, community_can_follow?.let { if (it) 1L else 0L })
            bindLong(2, community_is_following?.let { if (it) 1L else 0L })
            bindLong(3, community_are_notifications_enabled?.let { if (it) 1L else 0L })
            // A missing id matches no row, so the update changes nothing.
            bindString(4, community_id)
        }
        notifyQueries(-801826333) {
            database.groupDao.postQueryList +
                database.communityEntryDao.selectPositions +
                database.settingsDao.postShareListeners +
                database.directoryDao.queryList +
                database.settingsDao.communityListeners +
                database.accountDao.selectCommunityAllPositionsQueries +
                database.documentDao.queryListeners +
                database.contentDao.requestAccessStateQueries +
                database.communityQueryDao.queryList +
                database.contentDao.existQueries +
                database.contentDao.selectByIdQueries +
                database.favoriteDao.exist +
                database.contentDao.followStateQueries
        }
    }

    /**
     * Updates the two request-access columns of one row, the pair RequestAccessStateQuery reads,
     * with the id bound last for the WHERE clause.
     */
    public override fun setPrivacy(
        community_can_request_access: Boolean?,
        community_is_request_access_pending: Boolean?,
        community_id: String
    ) {
        driver.execute(-1726640229, """
            |UPDATE dbCommunity
            |SET community_can_request_access = ?,
            |    community_is_request_access_pending = ?
            |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 3) {
            // true becomes 1, false 0, and null stays NULL, which loadCommunity later reads back
            // as null.
            bindLong(1, community_can_request_access?.let { if (it) 1L else 0L })
            bindLong(2, community_is_request_access_pending?.let { if (it) 1L else 0L })
            bindString(3, community_id)
        }
        notifyQueries(-1726640229) {
            database.groupDao.postQueryList +
                database.communityEntryDao.selectPositions +
                database.settingsDao.postShareListeners +
                database.directoryDao.queryList +
                database.settingsDao.communityListeners +
                database.accountDao.selectCommunityAllPositionsQueries +
                database.documentDao.queryListeners +
                database.contentDao.requestAccessStateQueries +
                database.communityQueryDao.queryList +
                database.contentDao.existQueries +
                database.contentDao.selectByIdQueries +
                database.favoriteDao.exist +
                database.contentDao.followStateQueries
        }
    }

    /**
     * Removes every row of dbCommunity, since the DELETE has no WHERE clause; it binds nothing,
     * hence the parameter count of 0.
     */
    public override fun save() {
        driver.execute(1138390786, """
            |DELETE
            |FROM dbCommunity
        """.trimMargin(), 0)
        // Queries over the emptied table are notified just as after any other write, so observers
        // see their rows disappear.
        notifyQueries(1138390786) {
            database.groupDao.postQueryList +
                database.communityEntryDao.selectPositions +
                database.settingsDao.postShareListeners +
                database.directoryDao.queryList +
                database.settingsDao.communityListeners +
                database.accountDao.selectCommunityAllPositionsQueries +
                database.documentDao.queryListeners +
                database.contentDao.requestAccessStateQueries +
                database.communityQueryDao.queryList +
                database.contentDao.existQueries +
                database.contentDao.selectByIdQueries +
                database.favoriteDao.exist +
                database.contentDao.followStateQueries
        }
    }

    /**
     * Returns a query for the two request-access flags of communityId, wrapped in
     * GetRequestAccessState; either field is null when its column is NULL.
     */
    public override fun loadCommunity(communityId: String): Query<GetRequestAccessState> =
        requestAccessStateQuery(communityId) { community_can_request_access,
                                      community_is_request_access_pending ->
        GetRequestAccessState(
           communityCanRequestAccess = community_can_request_access,
           communityIsRequestAccessPending = community_is_request_access_pending
        )
    }

    /**
     * Returns a query that builds a GetFollowState from the three follow columns, keeping NULL
     * columns as null fields.
     */
    public override fun loadDraft(communityId: String): Query<GetFollowState> = followStateQuery(communityId) {
            community_can_follow,
            community_is_following,
            community_are_notifications_enabled ->
        GetFollowState(
           communityCanFollow = community_can_follow,
           communityIsFollowing = community_is_following,
           communityAreNotificationsEnabled = community_are_notifications_enabled
        )
    }

    /**
     * Maps the full row into DbCommunity by passing the 24 decoded values through in the order
     * communityQuery supplies them. That order differs from createCommunity's parameter order, so
     * a change to the columns must be checked against the table, the cursor indexes and the
     * DbCommunity constructor together.
     */
    public override fun findCommunity(communityId: String): Query<DbCommunity> = communityQuery(communityId) {
            community_id,
            community_are_notifications_enabled,
            community_can_contribute,
            community_can_follow,
            community_can_pin,
            community_description,
            community_drive_folder,
            community_instance_id,
            community_post_status,
            community_post_types,
            community_tags_legacy,
            community_thumbnail_url,
            community_title,
            community_url,
            community_has_dashboard,
            community_privacy,
            community_can_read_description,
            community_can_read_posts,
            community_can_request_access,
            community_has_secured_repository,
            community_is_following,
            community_is_request_access_pending,
            community_tags,
            community_rendering_type ->
        DbCommunity(
          community_id,
          community_are_notifications_enabled,
          community_can_contribute,
          community_can_follow,
          community_can_pin,
          community_description,
          community_drive_folder,
          community_instance_id,
          community_post_status,
          community_post_types,
          community_tags_legacy,
          community_thumbnail_url,
          community_title,
          community_url,
          community_has_dashboard,
          community_privacy,
          community_can_read_description,
          community_can_read_posts,
          community_can_request_access,
          community_has_secured_repository,
          community_is_following,
          community_is_request_access_pending,
          community_tags,
          community_rendering_type
        )
    }

    /**
     * Answers whether a row with this id exists: SELECT EXISTS yields one row holding 0 or 1, so
     * the result is true only for 1 and false for 0.
     */
    public override fun findFolder(community_id: String): Query<Boolean> = ExistQuery(community_id) { cursor ->
        cursor.getLong(0)!! == 1L
    }

    /**
     * Generic factory behind loadDraft: decodes the three follow columns at indexes 0 to 2 with
     * the same rule as communityQuery, NULL to null, 1 to true and any other value to false.
     */
    fun <T : Any> followStateQuery(communityId: String, mapper: (
        community_can_follow: Boolean?,
        community_is_following: Boolean?,
        community_are_notifications_enabled: Boolean?,
    ) -> T): Query<T> = FollowStateQuery(communityId) { cursor ->
        mapper(
            cursor.getLong(0)?.let { it == 1L },
            cursor.getLong(1)?.let { it == 1L },
            cursor.getLong(2)?.let { it == 1L }
        )
    }

    /**
     * Factory behind loadCommunity, decoding the two request-access columns at indexes 0 and 1 by
     * the same rule.
     */
    fun <T : Any> requestAccessStateQuery(communityId: String, mapper: (
        community_can_request_access: Boolean?,
        community_is_request_access_pending: Boolean?,
    ) -> T): Query<T> = RequestAccessStateQuery(communityId) { cursor ->
        mapper(
            cursor.getLong(0)?.let { it == 1L },
            cursor.getLong(1)?.let { it == 1L }
        )
    }

    /**
     * Query kept in existQueries while it has listeners; execute runs the statement afresh each
     * time the query is evaluated, so the answer reflects the table at that moment.
     */
    private inner class ExistQuery<out T : Any>(
        private val community_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(existQueries, mapper) {
        /**
         * One bound parameter: the id whose presence is tested.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(1287991299, """
        |SELECT EXISTS(
        |    SELECT dbCommunity.community_id
        |    FROM dbCommunity
        |    WHERE dbCommunity.community_id = ?
        |)
        """.trimMargin(), 1) {
            bindString(1, community_id)
        }

        /**
         * Returns a fixed name for the query, not any row data, which helps tell queries apart in
         * logs.
         */
        public override fun toString(): String = "Community.sq:exist"
    }

    /**
     * Backs communityQuery and findCommunity. Because of SELECT *, the mapper's column positions
     * depend on the table definition, so adding or reordering table columns shifts every index
     * after the change.
     */
    private inner class SelectByIdQuery<out T : Any>(
        private val communityId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(selectByIdQueries, mapper) {
        public override fun execute(): SqlCursor = driver.executeQuery(1804839266,
            """
        |SELECT *
        |FROM dbCommunity
        |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 1) {
            // Only the id is bound; the rows returned are those whose id equals it.
            bindString(1, communityId)
        }

        public override fun toString(): String = "Community.sq:selectById"
    }

    /**
     * Selects just the three follow columns, in the order followStateQuery reads them at indexes 0
     * to 2.
     */
    private inner class FollowStateQuery<out T : Any>(
        private val communityId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(followStateQueries, mapper) {
        /**
         * Reordering these SELECT columns would swap the flags passed to followStateQuery's mapper
         * without any error.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(1970843294, """
        |SELECT dbCommunity.community_can_follow,
        |    dbCommunity.community_is_following,
        |    dbCommunity.community_are_notifications_enabled
        |FROM dbCommunity
        |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 1) {
            bindString(1, communityId)
        }

        public override fun toString(): String = "Community.sq:getFollowState"
    }

    /**
     * Selects the two request-access columns for one id, kept in requestAccessStateQueries while
     * listened to.
     */
    private inner class RequestAccessStateQuery<out T : Any>(
        private val communityId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(requestAccessStateQueries, mapper) {
        /**
         * Column order here fixes indexes 0 and 1 in requestAccessStateQuery: can_request_access
         * first, then is_request_access_pending.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(568279680,
            """
        |SELECT dbCommunity.community_can_request_access, dbCommunity.community_is_request_access_pending
        |FROM dbCommunity
        |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 1) {
            bindString(1, communityId)
        }

        /**
         * Returns a fixed name for the query, matching the naming used by the other three query
         * classes.
         */
        public override fun toString(): String = "Community.sq:getRequestAccessState"
    }
}
