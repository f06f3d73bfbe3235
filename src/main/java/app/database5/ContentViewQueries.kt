/*
 * Reads one row of dbContentView by content id and turns its 39 columns into DbContentView or into
 * any type a caller's mapper builds. The one-argument selectById hands the DbContentView
 * constructor to the generic overload. That overload wraps the cursor mapping in SelectByIdQuery,
 * which registers in selectByIdQueries and runs the SELECT each time it executes. Every column is
 * mapped by index, so the view's column order, the mapper signature and the constructor must all
 * change together. No method here writes data, so nothing in this class notifies the registered
 * queries.
 */
package app.database5

import app.db2.DbInstant
import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbReactionType
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.content.data.model.DbContentType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import content.DbContentView
import content.ContentViewEventDetails

/**
 * Works through the driver it is given and gets its column adapters from database.contentAdapter.
 * TransacterImpl lets reads of several items share one transaction.
 */
internal class ContentViewQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), ContentViewEventDetails {
  /**
   * Every SelectByIdQuery passes this list to the Query base class, and the query registers here
   * while it has listeners. A notification on this list makes all live queries re-run, whatever
   * content id each one is bound to.
   */
  internal val selectByIdQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Each lambda argument is passed straight through to DbContentView in the view's column order;
   * adding a column means updating the mapper signature, this lambda and the constructor together.
   */
  override fun selectById(contentId: String): Query<DbContentView> = selectById(contentId, ::DbContentView)

  /**
   * Unlike the community query, most Boolean columns here are read with !!, so a NULL in any of
   * them throws at mapping time rather than yielding null. A value other than 1, such as 2, maps
   * to false. The columns after content_reactions are the author's, the writer's and the
   * instance's, which the view joins and which are null when no such row is stored.
   */
  public fun <T : Any> selectById(contentId: String, mapper: (
    content_id: String,
    content_author_id: String?,
    content_has_author: Boolean,
    content_has_publication_date: Boolean,
    content_comments_count: Long,
    content_type: DbContentType,
    content_url: DbLocalizedString?,
    content_has_comment_enabled: Boolean,
    content_can_comment: Boolean,
    content_can_mark_relevant: Boolean,
    content_instance_id: String,
    content_has_user_liked: Boolean,
    content_likes_count: Long,
    content_publication_date: DbInstant?,
    content_is_shareable: Boolean,
    content_writer_id: String?,
    content_title: DbLocalizedString,
    content_excerpt: DbLocalizedString?,
    content_external_link: DbLocalizedString?,
    content_tags_legacy: List<DbTagLegacy>?,
    content_thumbnail_url: String?,
    content_media_thumbnail: DbLocalizedDocument?,
    content_can_like: Boolean,
    content_user_reactions: List<DbReactionType>?,
    content_reactions: DbReactionCounts?,
    content_author_organization_id: String?,
    content_author_email: String?,
    content_author_full_name: String?,
    content_author_first_name: String?,
    content_author_last_name: String?,
    content_author_profile_picture_url: String?,
    content_writer_organization_id: String?,
    content_writer_email: String?,
    content_writer_full_name: String?,
    content_writer_first_name: String?,
    content_writer_last_name: String?,
    content_writer_profile_picture_url: String?,
    content_instance_name: String?,
    content_instance_slug: String?
  ) -> T): Query<T> = SelectByIdQuery(contentId) { cursor ->
    // Booleans are stored as 0/1 integers.
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)!! == 1L,
      cursor.getLong(3)!! == 1L,
      cursor.getLong(4)!!,
      database.contentAdapter.typeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)?.let { database.contentAdapter.urlAdapter.decode(it) },
      cursor.getLong(7)!! == 1L,
      cursor.getLong(8)!! == 1L,
      cursor.getLong(9)!! == 1L,
      cursor.getString(10)!!,
      cursor.getLong(11)!! == 1L,
      cursor.getLong(12)!!,
      cursor.getLong(13)?.let { database.contentAdapter.publicationDateAdapter.decode(it) },
      cursor.getLong(14)!! == 1L,
      cursor.getString(15),
      database.contentAdapter.titleAdapter.decode(cursor.getString(16)!!),
      cursor.getString(17)?.let { database.contentAdapter.excerptAdapter.decode(it) },
      cursor.getString(18)?.let { database.contentAdapter.externalLinkAdapter.decode(it) },
      cursor.getString(19)?.let { database.contentAdapter.tagsLegacyAdapter.decode(it) },
      cursor.getString(20),
      cursor.getString(21)?.let { database.contentAdapter.mediaThumbnailAdapter.decode(it) },
      cursor.getLong(22)!! == 1L,
      cursor.getString(23)?.let { database.contentAdapter.userReactionsAdapter.decode(it) },
      cursor.getString(24)?.let { database.contentAdapter.reactionsAdapter.decode(it) },
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32),
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38)
    )
  }

  /**
   * An inner class, so it can reach the outer driver and selectByIdQueries. It keeps contentId, so
   * every re-execution after a notification reads the same item again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    private val contentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectByIdQueries, mapper) {
    /**
     * Each call runs the SQL again and returns a new cursor. The number identifies the statement
     * to the driver, and 1 is the count of bind parameters. When no row matches, the cursor is
     * empty: executeAsOneOrNull then gives null and executeAsOne throws.
     */
    override fun execute(): SqlCursor =
        driver.executeQuery(1787025639,
        """SELECT *
    |FROM dbContentView
    |WHERE dbContentView.content_id = ?""".trimMargin(), 1) {
          // The id fills the only placeholder, at index 1.
          bindString(1, contentId)
        }

    /**
     * Names the query by its .sq file and label, the same two strings the position query passes to
     * its Query constructor, which makes log and debug output readable.
     */
    override fun toString(): String = "ContentView.sq:selectById"
  }
}
