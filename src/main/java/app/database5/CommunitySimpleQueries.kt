/*
 * Writes and checks rows of the dbCommunity table through the SqlDriver. createContent inserts or
 * replaces a row, update rewrites an existing row by id, and exists builds a live query that
 * reports whether an id is present. Both writers encode list and localized columns through
 * database.communityAdapter and store Booleans as 1 or 0. After executing, both notify the same
 * set of listener lists held by other DAOs so that those queries re-run. The exists query
 * registers in this class's exist list, and notifications sent to that list make it execute again.
 */
package app.database5

import android.community.database.ContentEditor
import app.storage.model.DbLocalizedString
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CommunitySimpleQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : ContentEditor,
    TransacterImpl(driver) {
  /**
   * Each ExistQuery is registered in this listener list, so notifying it makes live exists queries
   * re-execute.
   */
  internal val exist: MutableList<Query<*>> = copyOnWriteList()

  /**
   * SQLite EXISTS yields 0 or 1 and never NULL, so the non-null assertion holds: a result of 1
   * maps to true and 0 maps to false.
   */
  public override fun exists(communitySimple_id: String): Query<Boolean> =
      ExistQuery(communitySimple_id) { cursor ->
    cursor.getLong(0)!! == 1L
  }

  public override fun createContent(
    communitySimple_id: String,
    communitySimple_instance_id: String,
    postStatus: List<DbPostStatus>?,
    postTypes: List<DbPostType>?,
    thumbnailUrl: String?,
    communitySimple_title: DbLocalizedString,
    url: DbLocalizedString?,
    isFollowing: Boolean?,
  ) {
    // With INSERT OR REPLACE, if the new row conflicts with an existing row on a unique or primary
    // key constraint, SQLite deletes that row and inserts this one, so repeated calls with the
    // same key leave a single row.
    driver.execute(-436119251, """
        |INSERT OR REPLACE INTO dbCommunity (
        |    community_id,
        |    community_instance_id,
        |    community_post_status,
        |    community_post_types,
        |    community_thumbnail_url,
        |    community_title,
        |    community_url,
        |    community_is_following
        |) VALUES (
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?,
        |    ?
        |)
        """.trimMargin(), 8) {
      bindString(1, communitySimple_id)
      bindString(2, communitySimple_instance_id)
      // A null list binds SQL NULL rather than an encoded empty list, so null and empty stay
      // distinguishable in the column.
      bindString(3, postStatus?.let { database.communityAdapter.community_post_statusAdapter.encode(it) })
      bindString(4, postTypes?.let { database.communityAdapter.community_post_typesAdapter.encode(it) })
      bindString(5, thumbnailUrl)
      bindString(6, database.communityAdapter.community_titleAdapter.encode(communitySimple_title))
      bindString(7, url?.let { database.communityAdapter.community_urlAdapter.encode(it) })
      // true binds 1, false binds 0, and null binds NULL.
      bindLong(8, isFollowing?.let { if (it) 1L else 0L })
    }
    notifyQueries(-436119251) { database.groupDao.postQueryList +
        database.communityEntryDao.selectPositions +
        database.settingsDao.postShareListeners +
        database.directoryDao.queryList +
        database.settingsDao.communityListeners +
        database.documentDao.queryListeners +
        database.accountDao.selectCommunityAllPositionsQueries +
        database.contentDao.selectByIdQueries +
        database.contentDao.existQueries +
        database.contentDao.followStateQueries +
        database.contentDao.requestAccessStateQueries +
        database.favoriteDao.exist +
        database.communityQueryDao.queryList }
  }

  public override fun update(
    communitySimple_instance_id: String,
    postStatus: List<DbPostStatus>?,
    postTypes: List<DbPostType>?,
    thumbnailUrl: String?,
    communitySimple_title: DbLocalizedString,
    url: DbLocalizedString?,
    isFollowing: Boolean?,
    communitySimple_id: String,
  ) {
    // The id comes last in the parameter list because it fills the eighth placeholder, in the
    // WHERE clause. If no row has that id, nothing is written, yet the listeners are still
    // notified.
    driver.execute(-1845479276, """
        |UPDATE dbCommunity
        |SET community_instance_id = ?,
        |    community_post_status = ?,
        |    community_post_types = ?,
        |    community_thumbnail_url = ?,
        |    community_title = ?,
        |    community_url = ?,
        |    community_is_following = ?
        |WHERE dbCommunity.community_id = ?
        """.trimMargin(), 8) {
      bindString(1, communitySimple_instance_id)
      bindString(2, postStatus?.let { database.communityAdapter.community_post_statusAdapter.encode(it) })
      bindString(3, postTypes?.let { database.communityAdapter.community_post_typesAdapter.encode(it) })
      bindString(4, thumbnailUrl)
      bindString(5, database.communityAdapter.community_titleAdapter.encode(communitySimple_title))
      bindString(6, url?.let { database.communityAdapter.community_urlAdapter.encode(it) })
      bindLong(7, isFollowing?.let { if (it) 1L else 0L })
      bindString(8, communitySimple_id)
    }
    notifyQueries(-1845479276) { database.groupDao.postQueryList +
        database.communityEntryDao.selectPositions +
        database.settingsDao.postShareListeners +
        database.directoryDao.queryList +
        database.settingsDao.communityListeners +
        database.documentDao.queryListeners +
        database.accountDao.selectCommunityAllPositionsQueries +
        database.contentDao.selectByIdQueries +
        database.contentDao.existQueries +
        database.contentDao.followStateQueries +
        database.contentDao.requestAccessStateQueries +
        database.favoriteDao.exist +
        database.communityQueryDao.queryList }
  }

  /**
   * The query keeps the id, so each time it is re-run after a notification it binds the same id
   * again.
   */
  private inner class ExistQuery<out T : Any>(
    private val communitySimple_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(exist, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1865598412,
        """
    |SELECT EXISTS(
    |    SELECT dbCommunity.community_id
    |    FROM dbCommunity
    |    WHERE dbCommunity.community_id = ?
    |)
    """.trimMargin(), 1) {
      bindString(1, communitySimple_id)
    }

    public override fun toString(): String = "CommunitySimpleView.sq:exist"
  }
}
