/*
 * Stores and reads a user's notification center through SQLDelight, keyed by organization id and
 * owner id. Each write method runs one parameterized statement on the driver and then calls
 * notifyQueries with a lambda that picks the live Query objects to refresh from the listener lists
 * of database.notificationQueryDao. Each read method wraps a caller's mapper in one of three inner
 * Query subclasses, each built on one of these listener lists, and the SELECT runs only when the
 * query is executed. Each row is turned into values column by column through the adapters on
 * database.notificationAdapter before the mapper sees it.
 */
package app.database5

import app.db2.DbInstant
import app.notification.DbNotification
import app.notification.NotificationCenterAll
import app.notification.NotificationCenterUnread
import app.notification.NotificationDataSource
import app.notification.OwnerNotificationData
import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbStatus
import com.calvinor.android.features.notification.data.model.DbNotificationAdditionalContext
import com.calvinor.android.features.notification.data.model.DbNotificationApiType
import com.calvinor.android.features.notification.data.model.DbNotificationArticle
import com.calvinor.android.features.notification.data.model.DbNotificationChannelType
import com.calvinor.android.features.notification.data.model.DbNotificationComment
import com.calvinor.android.features.notification.data.model.DbNotificationCommunity
import com.calvinor.android.features.notification.data.model.DbNotificationContent
import com.calvinor.android.features.notification.data.model.DbNotificationEvent
import com.calvinor.android.features.notification.data.model.DbNotificationLearning
import com.calvinor.android.features.notification.data.model.DbNotificationPost
import com.calvinor.android.features.notification.data.model.DbNotificationPushType
import com.calvinor.android.features.notification.data.model.DbNotificationSender
import com.calvinor.android.features.notification.data.model.DbNotificationShareableContent
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Implements NotificationDataSource on top of TransacterImpl, so notifyQueries and transaction
 * handling come from the SQLDelight runtime and the statements go straight to the given driver.
 */
internal class NotificationQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver),
    NotificationDataSource {

    /**
     * Listener list for the query that joins dbNotificationCenterAll to dbNotification;
     * CenterAllQuery passes it to Query, and writes to dbNotificationCenterAll refresh it.
     */
    val centerAllTables: MutableList<Query<*>> =
        copyOnWriteList()

    /**
     * Listener list for the query that joins dbNotificationCenterUnread to dbNotification;
     * CenterUnreadQuery passes it to Query, and writes to dbNotificationCenterUnread refresh it.
     */
    val centerUnreadTables: MutableList<Query<*>> =
        copyOnWriteList()

    /**
     * Refreshed together with centerAllTables on every dbNotificationCenterAll write, as the three
     * centerAll selector methods concatenate both lists.
     */
    val centerAllDependentTables: MutableList<Query<*>> =
        copyOnWriteList()

    /**
     * Listener list for OwnerDataQuery, refreshed by both writes to dbOwnerNotificationData.
     */
    val ownerDataTables: MutableList<Query<*>> =
        copyOnWriteList()

    /**
     * Binds the three ids positionally, so the VALUES order must match the column order of
     * dbNotificationCenterUnread; OR REPLACE makes a second insert that conflicts with a
     * uniqueness constraint overwrite the row instead of failing.
     */
    override fun insertNotificationCenterUnread(dbNotificationCenterUnread: NotificationCenterUnread) {
        // trimMargin strips the indentation up to each bar, leaving a plain two-line statement;
        // the trailing 3 is the parameter count and must equal the number of question marks.
        driver.execute(-1351264257, """INSERT OR REPLACE INTO dbNotificationCenterUnread
    |VALUES (?, ?, ?)""".trimMargin(), 3) {
            bindString(1, dbNotificationCenterUnread.notificationId)
            bindString(2, dbNotificationCenterUnread.organizationId)
            bindString(3, dbNotificationCenterUnread.ownerId)
        }
        // The same number goes to execute and notifyQueries; the runtime uses it to key the
        // refresh, so the unread list query re-runs after this insert, or after the enclosing
        // transaction commits.
        notifyQueries(-1351264257) { selectUnreadTablesDependent() }
    }

    override fun deleteNotificationCenterUnread(
            notificationId: String,
            organizationId: String,
            ownerId: String,
            ) {
        // Removes one entry only when all three ids match; a missing entry deletes nothing and
        // raises no error, but listeners are still notified.
        driver.execute(1136474004, """
            |DELETE
            |FROM dbNotificationCenterUnread
            |WHERE notification_id = ?
            |    AND organization_id = ?
            |    AND owner_id = ?""".trimMargin(), 3) {
            bindString(1, notificationId)
            bindString(2, organizationId)
            bindString(3, ownerId)
        }
        // Refreshes only unread listeners; the dbNotification row itself is untouched, so the same
        // notification still appears through the all-notifications query.
        notifyQueries(1136474004) { selectCenterUnreadTables() }
    }

    /**
     * Removes one entry from dbNotificationCenterAll when notification, organization and owner ids
     * all match, leaving dbNotification and the unread table as they are.
     */
    override fun deleteNotificationCenterAll(
            notificationId: String,
            organizationId: String,
            ownerId: String,
            ) {
        driver.execute(-1211098496, """
            |DELETE
            |FROM dbNotificationCenterAll
            |WHERE notification_id = ?
            |    AND organization_id = ?
            |    AND owner_id = ?""".trimMargin(), 3) {
            bindString(1, notificationId)
            bindString(2, organizationId)
            bindString(3, ownerId)
        }
        // Refreshes both the centerAll list and its dependent list, since selectCenterAllItems
        // returns their concatenation.
        notifyQueries(-1211098496) { selectCenterAllItems() }
    }

    /**
     * Same positional binding and OR REPLACE rule as the unread insert, but against
     * dbNotificationCenterAll.
     */
    override fun insertNotificationCenterAll(dbNotificationCenterAll: NotificationCenterAll) {
        driver.execute(-462850223, """INSERT OR REPLACE INTO dbNotificationCenterAll
    |VALUES (?, ?, ?)""".trimMargin(), 3) {
            bindString(1, dbNotificationCenterAll.notificationId)
            bindString(2, dbNotificationCenterAll.organizationId)
            bindString(3, dbNotificationCenterAll.ownerId)
        }
        // Refreshes the same two lists as the single-row delete, so all-notifications listeners
        // see the new entry.
        notifyQueries(-462850223) { selectCenterAllTablesDependent() }
    }

    /**
     * Clears every unread entry of one owner within one organization in a single statement, for
     * example when that owner's unread list is reset.
     */
    override fun deleteNotificationCenterUnreadByOwnerId(
            organizationId: String,
            ownerId: String,
            ) {
        driver.execute(-980839339, """
            |DELETE
            |FROM dbNotificationCenterUnread
            |WHERE organization_id = ?
            |    AND owner_id = ?""".trimMargin(), 2) {
            bindString(1, organizationId)
            bindString(2, ownerId)
        }
        // Refreshes unread listeners only; dbNotificationCenterAll is left as it is.
        notifyQueries(-980839339) { selectUnreadTablesForOwner() }
    }

    /**
     * Writes the organization id, owner id and unread count in that column order; the count is
     * bound as a string and may be null, matching the nullable string the read mapper receives.
     */
    override fun insertOwnerNotificationData(dbOwnerNotificationData: OwnerNotificationData) {
        driver.execute(690414008, """INSERT OR REPLACE INTO dbOwnerNotificationData
    |VALUES (?, ?, ?)""".trimMargin(), 3) {
            bindString(1, dbOwnerNotificationData.organizationId)
            bindString(2, dbOwnerNotificationData.ownerId)
            bindString(3, dbOwnerNotificationData.unreadNotificationsCount)
        }
        // Refreshes OwnerDataQuery listeners, so a count shown from
        // selectAllOwnerNotificationDataByOwnerId re-reads after this write.
        notifyQueries(690414008) { selectOwnerTablesDependent() }
    }

    /**
     * Deletes the owner's data row or rows for one organization; with no match nothing changes,
     * though listeners are still notified.
     */
    override fun deleteOwnerNotificationDataByOwnerId(
            organizationId: String,
            ownerId: String,
            ) {
        driver.execute(1994403124, """
            |DELETE
            |FROM dbOwnerNotificationData
            |WHERE organization_id = ?
            |    AND owner_id = ?""".trimMargin(), 2) {
            bindString(1, organizationId)
            bindString(2, ownerId)
        }
        notifyQueries(1994403124) { selectOwnerDataTables() }
    }

    /**
     * Clears all center entries of one owner in one organization in a single statement.
     */
    override fun deleteNotificationCenterAllByOwnerId(
            organizationId: String,
            ownerId: String,
            ) {
        driver.execute(1185653993, """
            |DELETE
            |FROM dbNotificationCenterAll
            |WHERE organization_id = ?
            |    AND owner_id = ?""".trimMargin(), 2) {
            bindString(1, organizationId)
            bindString(2, ownerId)
        }
        // Uses the same two-list refresh as the other dbNotificationCenterAll writes.
        notifyQueries(1185653993) { selectCenterAllItemsForOwner() }
    }

    /**
     * These selector methods are called only inside notifyQueries lambdas, so the lists are read
     * when the refresh happens rather than when the write starts; the three centerAll selectors
     * return the same concatenation.
     */
    private fun selectCenterAllItems(): List<Query<*>> =
            database.notificationQueryDao.centerAllTables + database.notificationQueryDao.centerAllDependentTables

    private fun selectCenterAllItemsForOwner(): List<Query<*>> =
            database.notificationQueryDao.centerAllTables + database.notificationQueryDao.centerAllDependentTables

    /**
     * The two owner-data selectors both return ownerDataTables unchanged.
     */
    private fun selectOwnerDataTables(): List<Query<*>> =
        database.notificationQueryDao.ownerDataTables

    /**
     * The three unread selectors all return centerUnreadTables unchanged.
     */
    private fun selectCenterUnreadTables(): List<Query<*>> =
        database.notificationQueryDao.centerUnreadTables

    private fun selectUnreadTablesForOwner(): List<Query<*>> =
        database.notificationQueryDao.centerUnreadTables

    private fun selectCenterAllTablesDependent(): List<Query<*>> =
                    database.notificationQueryDao.centerAllTables + database.notificationQueryDao.centerAllDependentTables

    private fun selectOwnerTablesDependent(): List<Query<*>> =
        database.notificationQueryDao.ownerDataTables

    private fun selectUnreadTablesDependent(): List<Query<*>> =
        database.notificationQueryDao.centerUnreadTables

    /**
     * Builds a DbNotification from each unread row by forwarding the 23 decoded columns in the
     * order selectUnreadByOwnerQuery supplies them.
     */
    override fun selectUnreadByOwnerId(
  organizationId: String,
  ownerId: String,
): Query<DbNotification> = selectUnreadByOwnerQuery(
  organizationId,
  ownerId,
) { notification_id, organization_id, owner_id, channel_type, creation_date,
    description, is_read, priority, update_date, comment, community, content,
    post, event, article, learning, sender, status, shareable_content,
    additional_context, api_type, push_type, action_count ->
  DbNotification(
    notification_id,
    organization_id,
    owner_id,
    channel_type,
    creation_date,
    description,
    is_read,
    priority,
    update_date,
    comment,
    community,
    content,
    post,
    event,
    article,
    learning,
    sender,
    status,
    shareable_content,
    additional_context,
    api_type,
    push_type,
    action_count
  )
}

/**
 * Maps each dbOwnerNotificationData row straight to OwnerNotificationData, keeping the count as a
 * nullable string.
 */
override fun selectAllOwnerNotificationDataByOwnerId(organizationId: String, ownerId: String): Query<OwnerNotificationData> = selectOwnerDataQuery(
  organizationId,
  ownerId,
) { organization_id, owner_id, unread_notifications_count ->
  OwnerNotificationData(
    organization_id,
    owner_id,
    unread_notifications_count
  )
}

/**
 * Builds a DbNotification from each all-notifications row; apart from the source table it matches
 * selectUnreadByOwnerId.
 */
override fun selectAllByOwnerId(organizationId: String, ownerId: String): Query<DbNotification> = selectAllByOwnerQuery(
  organizationId,
  ownerId,
) { notification_id, organization_id, owner_id, channel_type, creation_date,
    description, is_read, priority, update_date, comment, community, content,
    post, event, article, learning, sender, status, shareable_content,
    additional_context, api_type, push_type, action_count ->
  DbNotification(
    notification_id,
    organization_id,
    owner_id,
    channel_type,
    creation_date,
    description,
    is_read,
    priority,
    update_date,
    comment,
    community,
    content,
    post,
    event,
    article,
    learning,
    sender,
    status,
    shareable_content,
    additional_context,
    api_type,
    push_type,
    action_count
  )
}

/**
 * Reads dbNotification.* by position, so column indexes 0 to 22 must follow the table's column
 * order. Non-null columns use !! and throw if the stored value is null. The is_read integer
 * becomes true only for 1, so 1 gives true while 0 or 2 gives false. Nullable columns skip their
 * adapter and pass null.
 */
fun <T : kotlin.Any> selectAllByOwnerQuery(
  organizationId: String,
  ownerId: String,
  mapper: (
    notificationId: kotlin.String,
    organizationId: kotlin.String,
    ownerId: kotlin.String,
    channelType: DbNotificationChannelType,
    creationDate: DbInstant,
    description: DbLocalizedString?,
    isRead: kotlin.Boolean,
    priority: kotlin.Long?,
    updateDate: DbInstant,
    comment: DbNotificationComment?,
    community: DbNotificationCommunity?,
    content: DbNotificationContent?,
    post: DbNotificationPost?,
    event: DbNotificationEvent?,
    article: DbNotificationArticle?,
    learning: DbNotificationLearning?,
    sender: DbNotificationSender?,
    status: DbStatus,
    shareableContent: DbNotificationShareableContent?,
    additionalContext: DbNotificationAdditionalContext?,
    api_type: DbNotificationApiType?,
    push_type: DbNotificationPushType?,
    actionCount: kotlin.Long?,
  ) -> T,
): Query<T> = CenterAllQuery(organizationId, ownerId) { cursor ->
  mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    database.notificationAdapter.channel_typeAdapter.decode(cursor.getString(3)!!),
    database.notificationAdapter.creation_dateAdapter.decode(cursor.getLong(4)!!),
    cursor.getString(5)?.let {
      // Column 5 may be null; only a present string is decoded into a DbLocalizedString.
      database.notificationAdapter.descriptionAdapter.decode(it)
    },
    cursor.getLong(6)!! == 1L,
    cursor.getLong(7),
    database.notificationAdapter.update_dateAdapter.decode(cursor.getLong(8)!!),
    cursor.getString(9)?.let { database.notificationAdapter.commentAdapter.decode(it) },
    cursor.getString(10)?.let { database.notificationAdapter.communityAdapter.decode(it) },
    cursor.getString(11)?.let { database.notificationAdapter.contentAdapter.decode(it) },
    cursor.getString(12)?.let { database.notificationAdapter.postAdapter.decode(it) },
    cursor.getString(13)?.let { database.notificationAdapter.eventAdapter.decode(it) },
    cursor.getString(14)?.let { database.notificationAdapter.articleAdapter.decode(it) },
    cursor.getString(15)?.let { database.notificationAdapter.learningAdapter.decode(it)},
    cursor.getString(16)?.let { database.notificationAdapter.senderAdapter.decode(it) },
    database.notificationAdapter.statusAdapter.decode(cursor.getString(17)!!),
    cursor.getString(18)?.let {
      // Column 18 holds the shareable content, decoded only when present; columns 19 to 21 follow
      // the same rule and column 22 is passed as a nullable long without decoding.
      database.notificationAdapter.shareable_contentAdapter.decode(it) },
    cursor.getString(19)?.let { database.notificationAdapter.additional_contextAdapter.decode(it) },
    cursor.getString(20)?.let { database.notificationAdapter.api_notification_typeAdapter.decode(it) },
    cursor.getString(21)?.let { database.notificationAdapter.push_notification_typeAdapter.decode(it) },
    cursor.getLong(22)
  )
}

/**
 * Maps the three owner data columns; the first two are required and throw if null, and the count
 * at index 2 stays a nullable string.
 */
fun <T : kotlin.Any> selectOwnerDataQuery(
  organizationId: String,
  ownerId: String,
  mapper: (
    organizationId: kotlin.String,
    ownerId: kotlin.String,
    unreadNotificationsCount: kotlin.String?,
  ) -> T,
): Query<T> = OwnerDataQuery(organizationId, ownerId) { cursor ->
  mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)
  )
}

/**
 * Repeats the column mapping of selectAllByOwnerQuery exactly, but runs through CenterUnreadQuery,
 * so a change to either mapping must be made in both.
 */
fun <T : kotlin.Any> selectUnreadByOwnerQuery(
  organizationId: String,
  ownerId: String,
  mapper: (
    notificationId: kotlin.String,
    organizationId: kotlin.String,
    ownerId: kotlin.String,
    channelType: DbNotificationChannelType,
    creationDate: DbInstant,
    description: DbLocalizedString?,
    isRead: kotlin.Boolean,
    priority: kotlin.Long?,
    updateDate: DbInstant,
    comment: DbNotificationComment?,
    community: DbNotificationCommunity?,
    content: DbNotificationContent?,
    post: DbNotificationPost?,
    event: DbNotificationEvent?,
    article: DbNotificationArticle?,
    learning: DbNotificationLearning?,
    sender: DbNotificationSender?,
    status: DbStatus,
    shareableContent: DbNotificationShareableContent?,
    additionalContext: DbNotificationAdditionalContext?,
    api_type: DbNotificationApiType?,
    push_type: DbNotificationPushType?,
    actionCount: kotlin.Long?,
  ) -> T,
): Query<T> = CenterUnreadQuery(organizationId, ownerId) { cursor ->
  mapper(
    cursor.getString(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    database.notificationAdapter.channel_typeAdapter.decode(cursor.getString(3)!!),
    database.notificationAdapter.creation_dateAdapter.decode(cursor.getLong(4)!!),
    cursor.getString(5)?.let { database.notificationAdapter.descriptionAdapter.decode(it) },
    cursor.getLong(6)!! == 1L,
    cursor.getLong(7),
    database.notificationAdapter.update_dateAdapter.decode(cursor.getLong(8)!!),
    cursor.getString(9)?.let { database.notificationAdapter.commentAdapter.decode(it) },
    cursor.getString(10)?.let { database.notificationAdapter.communityAdapter.decode(it) },
    cursor.getString(11)?.let { database.notificationAdapter.contentAdapter.decode(it) },
    cursor.getString(12)?.let { database.notificationAdapter.postAdapter.decode(it) },
    cursor.getString(13)?.let { database.notificationAdapter.eventAdapter.decode(it) },
    cursor.getString(14)?.let { database.notificationAdapter.articleAdapter.decode(it) },
    cursor.getString(15)?.let { database.notificationAdapter.learningAdapter.decode(it) },
    cursor.getString(16)?.let { database.notificationAdapter.senderAdapter.decode(it) },
    database.notificationAdapter.statusAdapter.decode(cursor.getString(17)!!),
    cursor.getString(18)?.let { database.notificationAdapter.shareable_contentAdapter.decode(it) },
    cursor.getString(19)?.let { database.notificationAdapter.additional_contextAdapter.decode(it) },
    cursor.getString(20)?.let { database.notificationAdapter.api_notification_typeAdapter.decode(it) },
    cursor.getString(21)?.let { database.notificationAdapter.push_notification_typeAdapter.decode(it) },
    cursor.getLong(22)
  )
}

/**
 * A live query whose listeners live in centerAllTables; it holds the two filter ids and runs its
 * SELECT again on each execute.
 */
private inner class CenterAllQuery<out T : kotlin.Any>(
  private val organizationId: String,
  private val ownerId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(centerAllTables, mapper) {
  /**
   * The join on all three ids keeps only notifications listed in dbNotificationCenterAll for the
   * same owner. Rows sort newest update first, then newest creation, then by id ascending: two
   * rows with update_date 100 and creation dates 10 and 20 come out as 20 then 10, and if both
   * dates tie, id a precedes id b.
   */
  override fun execute(): SqlCursor =
      driver.executeQuery(-987045190,
      """
      |SELECT dbNotification.*
      |FROM dbNotificationCenterAll
      |JOIN dbNotification
      |    ON dbNotificationCenterAll.notification_id = dbNotification.notification_id
      |    AND dbNotificationCenterAll.organization_id = dbNotification.organization_id
      |    AND dbNotificationCenterAll.owner_id = dbNotification.owner_id
      |WHERE dbNotification.organization_id = ?
      |    AND dbNotification.owner_id = ?
      |ORDER BY update_date DESC, creation_date DESC, dbNotification.notification_id ASC
      """.trimMargin(), 2) {
    // The two question marks are bound in order, with the organization id first and the owner id
    // second.
    bindString(1, organizationId)
    bindString(2, ownerId)
  }

  /**
   * The label returned here identifies the query in logs and debug output.
   */
  override fun toString(): kotlin.String
      = "NotificationCenter.sq:selectAllByOwnerId"
}

/**
 * A live query over dbOwnerNotificationData whose listeners live in ownerDataTables.
 */
private inner class OwnerDataQuery<out T : kotlin.Any>(
  private val organizationId: String,
  private val ownerId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(ownerDataTables, mapper) {
  /**
   * Returns every row for the pair; the mapper runs once per row, and an empty result gives no
   * rows.
   */
  override fun execute(): SqlCursor =
      driver.executeQuery(-898236500,
      """
      |SELECT *
      |FROM dbOwnerNotificationData
      |WHERE organization_id = ?
      |    AND owner_id = ?
      """.trimMargin(), 2) {
    bindString(1, organizationId)
    bindString(2, ownerId)
  }

  override fun toString(): kotlin.String
      = "NotificationCenter.sq:selectAllOwnerNotificationDataByOwnerId"
}

/**
 * A live query whose listeners live in centerUnreadTables; apart from the source table it behaves
 * like CenterAllQuery.
 */
private inner class CenterUnreadQuery<out T : kotlin.Any>(
  private val organizationId: String,
  private val ownerId: String,
  mapper: (SqlCursor) -> T,
) : Query<T>(centerUnreadTables, mapper) {
  /**
   * Same join and ordering as CenterAllQuery, but driven by dbNotificationCenterUnread, so only
   * notifications listed there are returned.
   */
  override fun execute(): SqlCursor =
      driver.executeQuery(1589917924,
      """
      |SELECT dbNotification.*
      |FROM dbNotificationCenterUnread
      |JOIN dbNotification
      |    ON dbNotificationCenterUnread.notification_id = dbNotification.notification_id
      |    AND dbNotificationCenterUnread.organization_id = dbNotification.organization_id
      |    AND dbNotificationCenterUnread.owner_id = dbNotification.owner_id
      |WHERE dbNotification.organization_id = ?
      |    AND dbNotification.owner_id = ?
      |ORDER BY update_date DESC, creation_date DESC, dbNotification.notification_id ASC
      """.trimMargin(), 2) {
    bindString(1, organizationId)
    bindString(2, ownerId)
  }

  /**
   * The label names the unread query for logs and debug output.
   */
  override fun toString(): kotlin.String
      = "NotificationCenter.sq:selectUnreadByOwnerId"
}
}
