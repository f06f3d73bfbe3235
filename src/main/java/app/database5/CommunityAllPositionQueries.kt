/*
 * Stores and reads the order in which communities are listed: each row in dbCommunityAllPosition
 * pairs a community id with a position. insert and clear change that table, and after each change
 * they notify a list of live queries so observers re-read. Reads join the position rows to
 * dbCommunity, and the 24 community columns go through a caller-supplied mapper.
 * observeAllPositions is the usual entry point and maps each row to DbCommunity. The returned
 * Query is lazy, so its SQL runs when results are asked for, not when the Query is created.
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
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import android.community.database.EventDetailsView
import android.community.database.DbCommunity
import android.community.database.DbCommunityAllPosition

/**
 * Statements run through the given driver, and TransacterImpl adds transaction support, so callers
 * can wrap clear followed by several inserts into one transaction and rewrite the whole order at
 * once. The database reference supplies the column adapters and the query list that the write
 * methods notify.
 */
internal class CommunityAllPositionQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), EventDetailsView {
  /**
   * Holds the live Query objects built by selectCommunityAllPositions; each Query adds itself here
   * while it has listeners. A copy-on-write list lets listeners be added or removed while a
   * notification loops over it.
   */
  internal val selectCommunityAllPositionsQueries: MutableList<Query<*>> = copyOnWriteList()

  // Removes every stored community position.
  override fun clear() {
    // The integer passed to execute identifies the statement to the driver, and the same number is
    // repeated in notifyQueries below. The final 0 says the SQL has no bind parameters.
    driver.execute(127262020,
        """DELETE
    |FROM dbCommunityAllPosition""".trimMargin(), 0)
    // notifyQueries runs after the delete has executed, so any query re-run by its listeners
    // already sees the empty table.
    notifyQueries(127262020) {
      database.accountDao.selectCommunityAllPositionsQueries
    }
  }

  /**
   * Puts one community at one position in the ordered list.
   */
  override fun insert(dbCommunityAllPosition: DbCommunityAllPosition) {
    // INSERT OR REPLACE means a row that clashes with an existing one on a unique or primary key
    // replaces it instead of failing. VALUES lists no column names, so values bind in the table's
    // column order, and the 2 declares two parameters.
    driver.execute(1319884646,
        """INSERT OR REPLACE INTO dbCommunityAllPosition
    |VALUES (?, ?)""".trimMargin(), 2) {
          // Bind indices start at 1. The first placeholder takes the community id and the second
          // takes the position.
          bindString(1, dbCommunityAllPosition.communityAllPosition_community_id)
          // The position is bound as a Long and is the sort key for selectCommunityAllPositions.
          // For example, inserting positions 2, 0 and 1 makes the query return them in the order
          // 0, 1, 2.
          bindLong(2, dbCommunityAllPosition.position)
        }
    // Without this notification, observers of the position query would keep showing the previous
    // order until they queried again themselves.
    notifyQueries(1319884646) {
      database.accountDao.selectCommunityAllPositionsQueries
    }
  }

  /**
   * The lambda parameters are matched to the mapper by position, not by name, so names such as
   * community_instance_id or url only need to stand in the right slot. Each of the 24 values goes
   * straight into the DbCommunity constructor in the same order.
   */
  override fun observeAllPositions(): Query<DbCommunity> = selectCommunityAllPositions(
  ) { community_id, canContribute, canPin, canReadDescription, canReadPosts, description, driveFolder, community_instance_id, postStatus, postTypes, tagsLegacy, thumbnailUrl, community_title, url, canFollow, privacy, isFollowing, areNotificationsEnabled, canRequestAccess, isRequestAccessPending, hasDashboard, hasSecuredRepository, navigation, renderingType ->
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
   * Only communities that have a position row are returned, because of the inner join; a community
   * whose row was deleted by clear disappears from this list even though it stays in
   * dbCommunity. Rows come back in ascending position, so position 0 comes before 1.
   */
  public fun <T : Any> selectCommunityAllPositions(mapper: (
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
  ) -> T): Query<T> = Query(-127076796, selectCommunityAllPositionsQueries, driver,
      "CommunityAllPosition.sq", "communityAllOrderByPosition",
      """SELECT
    |dbCommunity.*
    |FROM dbCommunityAllPosition
    |JOIN dbCommunity ON dbCommunityAllPosition.communityAllPosition_community_id = dbCommunity.community_id
    |ORDER BY dbCommunityAllPosition.communityAllPosition_position ASC""".trimMargin()) { cursor ->
        // Booleans are stored as 0/1 integers.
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
}
