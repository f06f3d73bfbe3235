/*
 * Reads and writes rows of the dbNotification table through a SQLDelight SqlDriver, always scoped
 * to one organization and owner. Each of the three writes runs one SQL statement and then calls
 * notifyQueries with listener lists held by database.systemNotificationDao and
 * database.notificationQueryDao, so live queries built on those lists re-run. The two reads return
 * lazy Query objects whose inner classes hold the bound arguments and run their SELECT each time
 * they execute. The public mapper overloads decode the 23 columns through
 * database.notificationAdapter, and the default overloads build a DbNotification from them. Column
 * positions are shared by insert and both mappers and must stay in step with the table's column
 * order.
 */
package app.database5

import app.db2.DbInstant
import app.notification.DbNotification
import app.notification.NotificationQueries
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
 * Extends TransacterImpl so that a notifyQueries call made inside a transaction is held until the
 * transaction commits, and implements NotificationQueries. The database parameter supplies the
 * column adapters and the other DAOs' listener lists.
 */
internal class NotificationQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), NotificationQueries {
    internal val notificationListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * SelectUnreadQuery instances register here. A SQLDelight Query adds itself when its first
     * listener attaches and removes itself when its last listener leaves. copyOnWriteList lets
     * that happen while a notification pass is iterating the list.
     */
    internal val selectUnreadListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Plays the same role for SelectByIdQuery instances.
     */
    internal val selectByIdListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Removes every notification of one owner in one organization. If no row matches, SQLite
     * raises no error, and the listeners are still notified.
     */
    override fun deleteForOwner(organizationId: String, ownerId: String) {
        // The integer identifies this statement to the driver and is passed again to
        // notifyQueries. Each statement in this class uses its own value.
        driver.execute(333195764, """
    |DELETE
    |FROM dbNotification
    |WHERE organization_id = ?
    |    AND owner_id = ?
    """.trimMargin(), 2) {
      // Binder indices are 1-based and follow the order of the ? placeholders, so organizationId
      // fills the first one.
      bindString(1, organizationId)
      bindString(2, ownerId)
    }
    // The lambda supplies the four lists to refresh. notifyQueries calls them now, or after commit
    // when a transaction is open.
    notifyQueries(333195764) { database.systemNotificationDao.selectUnreadListeners + database.systemNotificationDao.selectByIdListeners + database.notificationQueryDao.centerAllTables + database.notificationQueryDao.centerUnreadTables }
  }

  /**
   * Deletes only rows matching all three values, so an id that belongs to another owner or
   * organization is left untouched.
   */
  override fun deleteById(
    notificationId: String,
    organizationId: String,
    ownerId: String,
  ) {
    driver.execute(-1018113648, """
    |DELETE
    |FROM dbNotification
    |WHERE notification_id = ?
    |    AND organization_id = ?
    |    AND owner_id = ?
    """.trimMargin(), 3) {
      bindString(1, notificationId)
      bindString(2, organizationId)
      bindString(3, ownerId)
    }
    // Refreshes the same four lists as deleteForOwner, so open unread and by-id queries run again
    // even after a single-row delete.
    notifyQueries(-1018113648) { database.systemNotificationDao.selectUnreadListeners + database.systemNotificationDao.selectByIdListeners + database.notificationQueryDao.centerAllTables + database.notificationQueryDao.centerUnreadTables }
  }

  /**
   * Writes one notification. With INSERT OR REPLACE, a row that conflicts on a unique or primary
   * key makes SQLite delete the old row before inserting. Storing a known notification again
   * therefore overwrites it instead of failing.
   */
  override fun insert(dbNotification: DbNotification) {
    // There is no column list, so values go in table column order. The 23 binds below must match
    // the schema position by position, and the 23 passed to execute must equal the placeholder
    // count.
    driver.execute(1542286085, """INSERT OR REPLACE INTO dbNotification
  |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 23) {
      bindString(1, dbNotification.notificationId)
      bindString(2, dbNotification.organizationId)
      bindString(3, dbNotification.ownerId)
      // Required typed fields always go through their adapter. The nullable ones below use ?.let,
      // so a null property binds SQL NULL and skips encoding.
      bindString(4, database.notificationAdapter.channel_typeAdapter.encode(dbNotification.channelType))
      bindLong(5, database.notificationAdapter.creation_dateAdapter.encode(dbNotification.creationDate))
      bindString(6, dbNotification.description?.let { database.notificationAdapter.descriptionAdapter.encode(it) })
      // The Boolean is stored as an integer: true binds 1 and false binds 0. The readers treat
      // only 1 as true.
      bindLong(7, if (dbNotification.isRead) 1L else 0L)
      // priority and actionCount are stored as raw Long values with no adapter. A null value binds
      // NULL.
      bindLong(8, dbNotification.priority)
      bindLong(9, database.notificationAdapter.update_dateAdapter.encode(dbNotification.updateDate))
      bindString(10, dbNotification.comment?.let { database.notificationAdapter.commentAdapter.encode(it) })
      bindString(11, dbNotification.community?.let { database.notificationAdapter.communityAdapter.encode(it) })
      bindString(12, dbNotification.content?.let { database.notificationAdapter.contentAdapter.encode(it) })
      bindString(13, dbNotification.post?.let { database.notificationAdapter.postAdapter.encode(it) })
      bindString(14, dbNotification.event?.let { database.notificationAdapter.eventAdapter.encode(it) })
      bindString(15, dbNotification.article?.let { database.notificationAdapter.articleAdapter.encode(it) })
      bindString(16, dbNotification.learning?.let { database.notificationAdapter.learningAdapter.encode(it) })
      bindString(17, dbNotification.sender?.let { database.notificationAdapter.senderAdapter.encode(it) })
      // status has no ?.let because it is a required column. The readers decode it with !!, so a
      // NULL stored there would throw when read.
      bindString(18, database.notificationAdapter.statusAdapter.encode(dbNotification.status))
      bindString(19, dbNotification.shareableContent?.let { database.notificationAdapter.shareable_contentAdapter.encode(it) })
      bindString(20, dbNotification.additionalContext?.let { database.notificationAdapter.additional_contextAdapter.encode(it) })
      bindString(21, dbNotification.apiNotificationType?.let { database.notificationAdapter.api_notification_typeAdapter.encode(it) })
      bindString(22, dbNotification.pushNotificationType?.let { database.notificationAdapter.push_notification_typeAdapter.encode(it) })
      bindLong(23, dbNotification.actionCount)
    }
    // Same refresh as the deletes, so an inserted or replaced row shows up in every open query
    // built on these lists.
    notifyQueries(1542286085) { database.systemNotificationDao.selectUnreadListeners + database.systemNotificationDao.selectByIdListeners + database.notificationQueryDao.centerAllTables + database.notificationQueryDao.centerUnreadTables }
  }

  /**
   * Default mapping. Every decoded column goes straight into the DbNotification constructor in
   * column order.
   */
  override fun selectById(
    notificationId: String,
    organizationId: String,
    ownerId: String,
  ): Query<DbNotification> = selectById(notificationId, organizationId, ownerId) { notification_id, organization_id, owner_id, channelType, creationDate, description, is_read, priority, updateDate, comment, community, content, post, event, article, learning, sender, status, shareableContent, additionalContext, apiNotificationType, pushNotificationType, actionCount ->
    DbNotification(
      notification_id,
      organization_id,
      owner_id,
      channelType,
      creationDate,
      description,
      is_read,
      priority,
      updateDate,
      comment,
      community,
      content,
      post,
      event,
      article,
      learning,
      sender,
      status,
      shareableContent,
      additionalContext,
      apiNotificationType,
      pushNotificationType,
      actionCount
    )
  }

  /**
   * Lets a caller build any non-null T from the decoded columns. No SQL runs until the returned
   * Query executes. Cursor indices are 0-based, one below insert's bind index. For example,
   * is_read is bound at 7 and read at 6, then compared with 1L, so a stored 1 maps to true and 0
   * or any other value maps to false. Columns read with !! must not be NULL, or reading the row
   * throws a NullPointerException.
   */
  fun <T : Any> selectById(
    notificationId: String,
    organizationId: String,
    ownerId: String,
    mapper: (
      notification_id: String,
      organization_id: String,
      owner_id: String,
      channelType: DbNotificationChannelType,
      creationDate: DbInstant,
      description: DbLocalizedString?,
      is_read: Boolean,
      priority: Long?,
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
      apiNotificationType: DbNotificationApiType?,
      pushNotificationType: DbNotificationPushType?,
      actionCount: Long?,
    ) -> T,
  ): Query<T> = SelectByIdQuery(notificationId, organizationId, ownerId) { cursor ->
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
   * Default mapping for the unread list: it returns each unread row as a DbNotification, in the
   * order the SELECT defines.
   */
  override fun selectUnreadByOwner(organizationId: String, ownerId: String): Query<DbNotification> =
      selectUnreadByOwner(organizationId, ownerId) { notification_id, organization_id, owner_id, channelType, creationDate, description, is_read, priority, updateDate, comment, community, content, post, event, article, learning, sender, status, shareableContent, additionalContext, apiNotificationType, pushNotificationType, actionCount ->
    DbNotification(
      notification_id,
      organization_id,
      owner_id,
      channelType,
      creationDate,
      description,
      is_read,
      priority,
      updateDate,
      comment,
      community,
      content,
      post,
      event,
      article,
      learning,
      sender,
      status,
      shareableContent,
      additionalContext,
      apiNotificationType,
      pushNotificationType,
      actionCount
    )
  }

  /**
   * Decodes columns exactly as selectById does. Only the SQL and its arguments differ, so an
   * adapter change must be made in both mappers.
   */
  fun <T : Any> selectUnreadByOwner(
    organizationId: String,
    ownerId: String,
    mapper: (
      notification_id: String,
      organization_id: String,
      owner_id: String,
      channelType: DbNotificationChannelType,
      creationDate: DbInstant,
      description: DbLocalizedString?,
      is_read: Boolean,
      priority: Long?,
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
      apiNotificationType: DbNotificationApiType?,
      pushNotificationType: DbNotificationPushType?,
      actionCount: Long?,
    ) -> T,
  ): Query<T> = SelectUnreadQuery(organizationId, ownerId) { cursor ->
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
   * Keeps the three keys and reruns the SELECT each time the Query executes. If no row matches,
   * the cursor is empty, so executeAsOneOrNull returns null.
   */
  private inner class SelectByIdQuery<out T : Any>(
    private val notificationId: String,
    private val organizationId: String,
    private val ownerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectByIdListeners, mapper) {
    /**
     * SELECT * relies on the same column order as insert and the mapper's cursor indices. Adding
     * or reordering table columns shifts every index.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-143691679, """
    |SELECT *
    |FROM dbNotification
    |WHERE notification_id = ?
    |    AND organization_id = ?
    |    AND owner_id = ?
    """.trimMargin(), 3) {
      // Bind order must follow the WHERE placeholders: id, then organization, then owner.
      bindString(1, notificationId)
      bindString(2, organizationId)
      bindString(3, ownerId)
    }

    /**
     * The label comes from the .sq source name and appears when the query is printed, for example
     * in logs.
     */
    override fun toString(): String = "Notification.sq:selectById"
  }

  /**
   * This query registers on selectUnreadListeners, which every write to dbNotification in this
   * class notifies.
   */
  private inner class SelectUnreadQuery<out T : Any>(
    private val organizationId: String,
    private val ownerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectUnreadListeners, mapper) {
    /**
     * is_read = 0 keeps only unread rows. Rows are sorted by update_date descending, then
     * creation_date descending, then notification_id ascending. For example, rows "a" and "b" with
     * equal dates come back "a" before "b", which gives a fixed order.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-2146528263, """
    |SELECT *
    |FROM dbNotification
    |WHERE organization_id = ?
    |    AND owner_id = ?
    |    AND is_read = 0
    |ORDER BY update_date DESC, creation_date DESC, notification_id ASC
    """.trimMargin(), 2) {
      // Only two placeholders here, matching the 2 passed to executeQuery. The unread filter is a
      // literal, not a bound value.
      bindString(1, organizationId)
      bindString(2, ownerId)
    }

    override fun toString(): String = "Notification.sq:selectUnreadByOwnerId"
  }
}
