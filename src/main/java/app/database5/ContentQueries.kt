/*
 * Writes Content rows into the dbContent table through the SqlDriver, then tells dependent queries
 * to refresh. Each public method runs one statement under a fixed integer identifier. It passes
 * that same identifier to notifyQueries, whose list comes from the content entry DAO's
 * selectByIdQueries. Row values go through bindContent or bindContentLikes, which map Kotlin
 * values onto the positional ? parameters, turning booleans into 1 or 0 and routing typed fields
 * through the database's content adapters.
 */
package app.database5

import content.Content
import content.TrackingListener
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ContentQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), TrackingListener {
  public override fun insert(dbContent: Content) {
    // With no column list, the 25 placeholders fill the table's columns in declared order, so
    // bindContent's positions must match that order; a row clashing on a unique or primary key is
    // deleted and replaced by the new one.
    driver.execute(-1995412956,
        """
        |INSERT OR REPLACE INTO dbContent
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 25) {
      bindContent(dbContent, this)
    }
    // Notification comes after execute so refreshed queries see the written row, and it reuses the
    // statement's identifier from above.
    notifyQueries(-1995412956) {
      selectAllContentsAfterInsert()
    }
  }

  public override fun deleteAll() {
    // Zero parameters and a null binder, since the delete clears every row with no condition.
    driver.execute(-1030302078, """DELETE
        |FROM dbContent""".trimMargin(), 0, null)
    notifyQueries(-1030302078) {
      selectAllContents()
    }
  }

  public override fun updateState(
    content_has_user_liked: Boolean,
    content_likes_count: Long,
    contentId: String,
  ) {
    // If no row has the given content_id the update changes nothing, yet the queries below are
    // still notified.
    driver.execute(360178420,
        """
        |UPDATE dbContent
        |SET content_has_user_liked = ?,
        |    content_likes_count = ?
        |WHERE dbContent.content_id = ?
        """.trimMargin(), 3) {
      bindContentLikes(content_has_user_liked, content_likes_count, contentId, this)
    }
    notifyQueries(360178420) {
      selectAllContentsAfterUpdate()
    }
  }

  private fun bindContent(dbContent: Content, statement: SqlPreparedStatement) {
    statement.bindString(1, dbContent.contentId)
    statement.bindString(2, dbContent.authorId)
    // Booleans are stored as integers: true binds 1L and false binds 0L, here and in the other
    // flag columns.
    statement.bindLong(3, if (dbContent.hasAuthor) 1L else 0L)
    statement.bindLong(4, if (dbContent.hasPublicationDate) 1L else 0L)
    statement.bindLong(5, dbContent.commentsCount)
    statement.bindString(6,
        database.getContentAdapter().typeAdapter.encode(dbContent.contentType))
    // Nullable fields bind null, stored as SQL NULL, and only non-null values pass through their
    // adapter's encode.
    statement.bindString(7,
        dbContent.url?.let { database.getContentAdapter().urlAdapter.encode(it) })
    statement.bindLong(8, if (dbContent.hasCommentEnabled) 1L else 0L)
    statement.bindLong(9, if (dbContent.canComment) 1L else 0L)
    statement.bindLong(10, if (dbContent.canMarkRelevant) 1L else 0L)
    statement.bindString(11, dbContent.contentInstanceId)
    statement.bindLong(12, if (dbContent.hasUserLiked) 1L else 0L)
    statement.bindLong(13, dbContent.likesCount)
    statement.bindLong(14,
        dbContent.publicationDate?.let {
          database.getContentAdapter().publicationDateAdapter.encode(it)
        })
    statement.bindLong(15, if (dbContent.isShareable) 1L else 0L)
    statement.bindString(16, dbContent.writerId)
    statement.bindString(17,
        database.getContentAdapter().titleAdapter.encode(dbContent.title))
    statement.bindString(18,
        dbContent.excerpt?.let { database.getContentAdapter().excerptAdapter.encode(it) })
    statement.bindString(19,
        dbContent.externalLink?.let {
          database.getContentAdapter().externalLinkAdapter.encode(it)
        })
    statement.bindString(20,
        dbContent.tagsLegacy?.let {
          database.getContentAdapter().tagsLegacyAdapter.encode(it)
        })
    statement.bindString(21, dbContent.thumbnailUrl)
    statement.bindString(22,
        dbContent.mediaThumbnail?.let {
          database.getContentAdapter().mediaThumbnailAdapter.encode(it)
        })
    statement.bindLong(23, if (dbContent.canLike) 1L else 0L)
    statement.bindString(24,
        dbContent.userReactions?.let {
          database.getContentAdapter().userReactionsAdapter.encode(it)
        })
    statement.bindString(25,
        dbContent.reactions?.let { database.getContentAdapter().reactionsAdapter.encode(it) })
  }

  /**
   * All three selectors return the same selectByIdQueries list, so insert, update and delete
   * refresh the same queries.
   */
  private fun selectAllContents(): List<Query<*>> =
      database.getContentEntryDao().selectByIdQueries

  private fun selectAllContentsAfterInsert(): List<Query<*>> =
      database.getContentEntryDao().selectByIdQueries

  private fun bindContentLikes(
    content_has_user_liked: Boolean,
    content_likes_count: Long,
    dbContent_content_id: String,
    statement: SqlPreparedStatement,
  ) {
    statement.bindLong(1, if (content_has_user_liked) 1L else 0L)
    statement.bindLong(2, content_likes_count)
    statement.bindString(3, dbContent_content_id)
  }

  private fun selectAllContentsAfterUpdate(): List<Query<*>> =
      database.getContentEntryDao().selectByIdQueries
}
