/*
 * Runs reads and writes against the dbArticle table through a SqlDriver, converting typed columns
 * to and from strings with the adapters in DbArticle.DbArticleColumnAdapters. The write methods,
 * deleteAll and insert, execute their SQL and then notify listeners registered on dbArticle, which
 * is how observers of a SelectByIdQuery learn that the table changed. insert binds the columns
 * through bindDbArticle, and selectById reads them back by position in the same order, decoding
 * each string column with the matching adapter. selectById returns a Query, so its SQL only runs
 * when the caller executes or observes it.
 */
package app.article

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.time.Timestamp
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage

class ArticleQueries(
  driver: SqlDriver,
  private val dbArticleAdapter: DbArticle.DbArticleColumnAdapters
) : TransacterImpl(driver) {
  /**
   * Removes every row, then notifies with the same identifier that was used for the statement.
   */
  fun deleteAll() {
    driver.execute(1155879702, """DELETE FROM dbArticle""", 0)
    // Without this notification, queries observing dbArticle would keep showing deleted rows.
    notifyQueries(1155879702) { emit ->
      emit("dbArticle")
    }
  }

  fun insert(dbArticle: DbArticle) {
    // OR REPLACE makes SQLite replace a conflicting row instead of failing; 11 is the parameter
    // count and must match the placeholders and bindDbArticle's indexes 0 to 10.
    driver.execute(674354764, """
    |INSERT OR REPLACE INTO dbArticle (article_id, article_type, article_title, article_excerpt, article_image, article_published_at, article_author_id, article_site, article_reactions, article_parent, article_impression_count) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 11) {
      bindDbArticle(dbArticle)
    }
    // Notifies after the write so observers of dbArticle re-read the new row.
    notifyQueries(674354764) { emit ->
      emit("dbArticle")
    }
  }

  /**
   * Overload that maps each row straight into a DbArticle, passing the columns to the constructor
   * in order.
   */
  fun selectById(articleId: String): Query<DbArticle> = selectById(articleId) { articleId_,
      article_type, article_title, article_excerpt, article_image, article_published_at,
      article_author_id, article_site, article_reactions, article_parent,
      article_impression_count ->
    DbArticle(
            articleId_,
      article_type,
      article_title,
      article_excerpt,
      article_image,
      article_published_at,
      article_author_id,
      article_site,
      article_reactions,
      article_parent,
      article_impression_count
            
    )
  }

  /**
   * Reads the cursor by position, so indexes must follow the table's column order under SELECT *.
   * Columns 0, 1 and 9 use !! and throw if NULL; the other adapted columns skip decoding when
   * NULL, so a NULL at index 5 gives article_published_at = null without calling the timestamp
   * adapter.
   */
  fun <T : Any> selectById(articleId: String, mapper: (
    article_id: String,
    article_type: DbBlockType,
    article_title: String?,
    article_excerpt: String?,
    article_image: SerializedDbImage?,
    article_published_at: Timestamp?,
    article_author_id: String?,
    article_site: PageSite?,
    article_reactions: Reactions?,
    article_parent: DbParent,
    article_impression_count: Long?
  ) -> T): Query<T> = SelectByIdQuery(articleId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      dbArticleAdapter.article_typeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4)?.let { dbArticleAdapter.article_imageAdapter.decode(it) },
      cursor.getString(5)?.let { dbArticleAdapter.article_published_atAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7)?.let { dbArticleAdapter.article_siteAdapter.decode(it) },
      cursor.getString(8)?.let { dbArticleAdapter.article_reactionsAdapter.decode(it) },
      dbArticleAdapter.article_parentAdapter.decode(cursor.getString(9)!!),
      cursor.getLong(10)
    )
  }

  /**
   * Binds the 11 columns at 0-based indexes in the INSERT's column order; a null nullable value is
   * bound as SQL NULL and never reaches its adapter.
   */
  private fun SqlPreparedStatement.bindDbArticle(dbArticle: DbArticle) {
    bindString(0, dbArticle.article_id)
    bindString(1, dbArticle.article_type.let { dbArticleAdapter.article_typeAdapter.encode(it) })
    bindString(2, dbArticle.article_title)
    bindString(3, dbArticle.article_excerpt)
    bindString(4, dbArticle.article_image?.let { dbArticleAdapter.article_imageAdapter.encode(it) })
    bindString(5, dbArticle.article_published_at?.let { dbArticleAdapter.article_published_atAdapter.encode(it) })
    bindString(6, dbArticle.article_author_id)
    bindString(7, dbArticle.article_site?.let { dbArticleAdapter.article_siteAdapter.encode(it) })
    bindString(8, dbArticle.article_reactions?.let { dbArticleAdapter.article_reactionsAdapter.encode(it) })
    bindString(9, dbArticle.article_parent.let { dbArticleAdapter.article_parentAdapter.encode(it) })
    // The impression count is bound as an integer directly, with no adapter.
    bindLong(10, dbArticle.article_impression_count)
  }

  /**
   * Keeps the requested id and registers listeners on the dbArticle table, so the notifications
   * from insert and deleteAll reach anyone observing this query.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val articleId: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbArticle", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbArticle", listener = listener)
    }

    /**
     * Runs the select afresh on each execution, handing the cursor to the supplied mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      driver.executeQuery(-1947971634, """
      |SELECT *
      |FROM dbArticle
      |WHERE dbArticle.article_id = ?
      """.trimMargin(), mapper, 1) {
      // Fills the single WHERE placeholder with the requested id.
      bindString(0, articleId)
    }

    /**
     * A fixed label that does not include the bound id.
     */
    override fun toString(): String = "Article.sq:selectById"
  }
}
