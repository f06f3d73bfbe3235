/*
 * Reads and writes the dbLordeLia table through a SqlDriver: counting rows, reading the maximum
 * position, inserting or replacing a row, deleting all rows, and listing one content type's rows
 * joined with page view data. Custom-typed columns go through the adapter sets, encoded to strings
 * on write and decoded on read. Each write runs its statement and then notifies listeners on
 * dbLordeLia, which makes watching Query objects re-run. The joined query also watches four other
 * tables. The selectors return Query objects whose SQL runs when the query is executed, not when
 * the method is called.
 */
package app.lordelia

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.community.database.DbUser
import app.db.page.DbPage
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbPublication
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import app.time.Timestamp

/**
 * Takes adapters for dbLordeLia, dbPage and dbUser columns; the dbPage and dbUser ones are used
 * only to decode joined page and author columns in selectAllByContentTypeWith.
 */
class LordeLiaQueries(
  driver: SqlDriver,
  private val dbLordeLiaAdapter: DbLordeLia.ColumnAdapters,
  private val dbPageAdapter: DbPage.DbPageAdapters,
  private val dbUserAdapter: DbUser.DbUserAdapter,
) : TransacterImpl(driver) {
  /**
   * Fixes the mapper to the SelectAllByContentType constructor and passes every value
   * positionally, so that class's field order has to match the mapper's parameter order.
   */
  public fun selectAllByContentType(pageContentTypeId: String): Query<SelectAllByContentType> =
      selectAllByContentTypeWith(pageContentTypeId) { block_type, block_item_id, position,
          page_content_type_id, publication, pageId, pageType, pageTitle, pageExcerpt, pageImage,
          pageMetadata, pagePublishedAt, pageSite, pageReactions, pageParent, pageContentType,
          pageCanShare, pageAuthorId, pageAuthorEmail, pageAuthorFirstname, pageAuthorLastname,
          pageAuthorFullName, pageAuthorPictureUrl, pageAuthorProfilePrimaryField, pageDataImageUrl,
          pageDataImageWidth, pageDataImageHeight ->
        SelectAllByContentType(
            block_type,
            block_item_id,
            position,
            page_content_type_id,
            publication,
            pageId,
            pageType,
            pageTitle,
            pageExcerpt,
            pageImage,
            pageMetadata,
            pagePublishedAt,
            pageSite,
            pageReactions,
            pageParent,
            pageContentType,
            pageCanShare,
            pageAuthorId,
            pageAuthorEmail,
            pageAuthorFirstname,
            pageAuthorLastname,
            pageAuthorFullName,
            pageAuthorPictureUrl,
            pageAuthorProfilePrimaryField,
            pageDataImageUrl,
            pageDataImageWidth,
            pageDataImageHeight
        )
      }

  /**
   * Columns 0–4 come from dbLordeLia and are read as non-null, except block_type, which is
   * nullable in the table. Every page column comes through a LEFT JOIN, so all of them are null
   * when no dbPageView row matches the type and id.
   */
  public fun <T : Any> selectAllByContentTypeWith(pageContentTypeId: String,
      mapper: (
    block_type: DbBlockType?,
    block_item_id: String,
    position: Long,
    page_content_type_id: String,
    publication: DbPublication,
    pageId: String?,
    pageType: DbBlockType?,
    pageTitle: String?,
    pageExcerpt: String?,
    pageImage: SerializedDbImage?,
    pageMetadata: List<Any>?,
    pagePublishedAt: Timestamp?,
    pageSite: PageSite?,
    pageReactions: Reactions?,
    pageParent: DbParent?,
    pageContentType: String?,
    pageCanShare: Boolean?,
    pageAuthorId: String?,
    pageAuthorEmail: String?,
    pageAuthorFirstname: String?,
    pageAuthorLastname: String?,
    pageAuthorFullName: String?,
    pageAuthorPictureUrl: String?,
    pageAuthorProfilePrimaryField: List<*>?,
    pageDataImageUrl: String?,
    pageDataImageWidth: Long?,
    pageDataImageHeight: Long?,
  ) -> T): Query<T> = SelectAllByContentTypeQuery(pageContentTypeId) { cursor ->
    mapper(
      cursor.getString(0)?.let { dbLordeLiaAdapter.block_typeAdapter.decode(it) },
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      dbLordeLiaAdapter.publicationAdapter.decode(cursor.getString(4)!!),
      cursor.getString(5),
      cursor.getString(6)?.let { dbPageAdapter.page_typeAdapter.decode(it) },
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)?.let { dbPageAdapter.page_imageAdapter.decode(it) },
      cursor.getString(10)?.let { dbPageAdapter.page_metadataAdapter.decode(it) },
      cursor.getString(11)?.let { dbPageAdapter.page_published_atAdapter.decode(it) },
      cursor.getString(12)?.let { dbPageAdapter.page_siteAdapter.decode(it) },
      cursor.getString(13)?.let { dbPageAdapter.page_reactionsAdapter.decode(it) },
      cursor.getString(14)?.let { dbPageAdapter.page_parentAdapter.decode(it) },
      cursor.getString(15),
      cursor.getBoolean(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23)?.let { dbUserAdapter.user_profile_primary_fieldAdapter.decode(it) },
      cursor.getString(24),
      cursor.getLong(25),
      cursor.getLong(26)
    )
  }

  /**
   * Watches only dbLordeLia; COUNT(*) yields one row even on an empty table, so the non-null
   * assertion on column 0 holds.
   */
  fun count(): Query<Long> = Query(
      -1_061_589_199,
      arrayOf("dbLordeLia"),
      driver,
      "LordeLia.sq",
      "count",
      "SELECT COUNT(*)\nFROM dbLordeLia",
      { cursor ->
        cursor.getLong(0)!!
      }
  )

  /**
   * The highest stored position, 0 on an empty table.
   */
  fun selectMaxPosition(): Query<Long> = Query(
      -1_061_589_198,
      arrayOf("dbLordeLia"),
      driver,
      "LordeLia.sq",
      "selectMaxPosition",
      "SELECT COALESCE(MAX(position), 0)\nFROM dbLordeLia",
      { cursor ->
        cursor.getLong(0)!!
      }
  )

  /**
   * INSERT OR REPLACE makes SQLite delete any existing row that conflicts with the new one on a
   * unique or primary key and store the new one, so inserting the same key twice leaves one row
   * with the later values.
   */
  fun insert(dbLordeLia: DbLordeLia) {
    // The 5 passed after the SQL is the parameter count, matching the five placeholders and the
    // five bind calls below.
    driver.execute(
        86_447_242, """
    |INSERT OR REPLACE INTO dbLordeLia (block_type, block_item_id, position, page_content_type_id, publication) VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5
    ) {
      // Bind indexes are zero-based; a null block_type is bound as SQL NULL without going through
      // the adapter.
      bindString(0,
          dbLordeLia.block_type?.let { dbLordeLiaAdapter.block_typeAdapter.encode(it) })
      bindString(1, dbLordeLia.block_item_id)
      bindLong(2, dbLordeLia.position)
      bindString(3, dbLordeLia.page_content_type_id)
      // publication is non-null, so it is always encoded.
      bindString(4, dbLordeLiaAdapter.publicationAdapter.encode(dbLordeLia.publication))
    }
    // Uses the same identifier as the statement, and tells queries watching dbLordeLia to re-run,
    // including selectAllByContentType.
    notifyQueries(86_447_242) { emit ->
      emit("dbLordeLia")
    }
  }

  /**
   * Clears every content type at once. Listeners on dbLordeLia are still notified when the table
   * was already empty.
   */
  fun deleteAll() {
    // Passes 0 parameters and no binder, since the statement has no placeholders.
    driver.execute(1_968_198_936, "DELETE FROM dbLordeLia", 0)
    // Notification comes after the delete, so re-running queries see the emptied table.
    notifyQueries(1_968_198_936) { emit ->
      emit("dbLordeLia")
    }
  }

  /**
   * Keeps pageContentTypeId so each execution binds it, and widens the tables whose changes re-run
   * the query beyond dbLordeLia.
   */
  private inner class SelectAllByContentTypeQuery<out T : Any>(
    public val pageContentTypeId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // Changes to any of these tables notify the listener.
    override fun addListener(listener: Query.Listener) {
      // A change to any of these tables re-runs the query, not only a change to dbLordeLia.
      this@LordeLiaQueries.driver.addListener(*arrayOf("dbLordeLia", "dbPage", "dbUser", "dbImage", "dbBlocksImage"), listener = listener)
    }

    /**
     * Names the same five tables as addListener so the listener is detached from each table it was
     * attached to.
     */
    override fun removeListener(listener: Query.Listener) {
      this@LordeLiaQueries.driver.removeListener(*arrayOf("dbLordeLia", "dbPage", "dbUser", "dbImage", "dbBlocksImage"), listener = listener)
    }

    /**
     * SELECT * returns dbLordeLia's columns first and then dbPageView's, and the mapper reads them
     * by index 0 to 26, so adding, removing or reordering a column in the table or the view shifts
     * every later index. A null block_type never equals page_type in SQL, so such rows get null
     * page columns. Rows with equal positions come back in no defined order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        this@LordeLiaQueries.driver.executeQuery(2_021_486_997, """
    |SELECT *
    |FROM dbLordeLia
    |LEFT JOIN dbPageView
    |ON dbLordeLia.block_type = dbPageView.page_type
    |AND dbLordeLia.block_item_id = dbPageView.page_id
    |
    |WHERE dbLordeLia.page_content_type_id = ?
    |ORDER BY position ASC
    """.trimMargin(), mapper, 1) {
      // Binds the single WHERE placeholder; the 1 passed above is that parameter count.
      bindString(0, pageContentTypeId)
    }

    /**
     * Names the query by its source file and query name.
     */
    override fun toString(): String = "LordeLia.sq:selectAllByContentType"
  }
}
