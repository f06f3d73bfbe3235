/*
 * Writes and reads dbPage rows through a SQLDelight SqlDriver. insertOrReplace binds each DbPage
 * field by position, turning rich types into text with the supplied adapters, and then notifies
 * listeners of the "dbPage" table. selectById returns a lazy Query that runs a SELECT by page_id
 * and maps each cursor row back through the same adapters. Its listeners are registered under that
 * same table name, so observers of a selectById query are told to re-query after each
 * insertOrReplace.
 */
package app.db.page

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import app.time.Timestamp

class DbPageQueries(
  driver: SqlDriver,
  private val dbPageAdapter: DbPage.DbPageAdapters,
) : TransacterImpl(driver) {

    /**
     * With OR REPLACE, SQLite deletes any existing row that conflicts on a uniqueness constraint
     * and inserts this one instead of failing; listeners are notified only after the execute call.
     */
    fun insertOrReplace(dbPage: DbPage) {
        driver.execute(1077962136, "INSERT OR REPLACE INTO dbPage (page_id, page_type, page_title, page_excerpt, page_image, page_metadata, page_published_at, page_author_id, page_site, page_reactions, page_parent, page_content_type, page_can_share) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 13) {
            bindDbPage(dbPage, this)
        }
        notifyQueries(1077962136) {
            this.emitDbPage(it)
        }
    }

    /**
     * DbPage's constructor takes the mapper's thirteen parameters in the same order, so it can
     * serve directly as the row mapper.
     */
    fun selectById(pageId: String): Query<DbPage> = selectByIdWithMapper(pageId, ::DbPage)

    fun <T : Any> selectByIdWithMapper(pageId: String, mapper: (
            String,
            DbBlockType,
            String?,
            String?,
            SerializedDbImage?,
            List<Any>?,
            Timestamp?,
            String?,
            PageSite?,
            Reactions?,
            DbParent,
            String?,
            Boolean?,
        ) -> T): Query<T> {
        return SelectByIdQuery(pageId) {  cursor ->
            this.mapRow(mapper, cursor)
        }
    }

    /**
     * Indices are zero-based and must follow the column order of the INSERT statement. Nullable
     * rich fields skip the adapter and bind null; for example, a page with no image binds null at
     * index 4.
     */
    private fun bindDbPage(dbPage: DbPage, statement: SqlPreparedStatement) {
        statement.bindString(0, dbPage.page_id)
        statement.bindString(1, dbPageAdapter.page_typeAdapter.encode(dbPage.page_type))
        statement.bindString(2, dbPage.page_title)
        statement.bindString(3, dbPage.page_excerpt)
        statement.bindString(4, dbPage.page_image?.let { dbPageAdapter.page_imageAdapter.encode(it) })
        statement.bindString(5, dbPage.page_metadata?.let { dbPageAdapter.page_metadataAdapter.encode(it) })
        statement.bindString(6, dbPage.page_published_at?.let { dbPageAdapter.page_published_atAdapter.encode(it) })
        statement.bindString(7, dbPage.page_author_id)
        statement.bindString(8, dbPage.page_site?.let { dbPageAdapter.page_siteAdapter.encode(it) })
        statement.bindString(9, dbPage.page_reactions?.let { dbPageAdapter.page_reactionsAdapter.encode(it) })
        statement.bindString(10, dbPageAdapter.page_parentAdapter.encode(dbPage.page_parent))
        statement.bindString(11, dbPage.page_content_type)
        statement.bindBoolean(12, dbPage.page_can_share)
    }

    /**
     * The emitted name must equal the table name passed to addListener in SelectByIdQuery, or
     * observers miss the change.
     */
    private fun emitDbPage(emit: (String) -> Unit) {
        emit("dbPage")}

    private fun bindPageId(pageId: String, statement: SqlPreparedStatement) {
        statement.bindString(0, pageId)}

    private fun <T : Any> mapRow(
        mapper: (
            String,
            DbBlockType,
            String?,
            String?,
            SerializedDbImage?,
            List<Any>?,
            Timestamp?,
            String?,
            PageSite?,
            Reactions?,
            DbParent,
            String?,
            Boolean?,
        ) -> T,
        cursor: SqlCursor
    ): T {
        // Reads columns by position, which relies on SELECT * returning them in the mapper's
        // parameter order. page_id, page_type and page_parent are asserted with !!, so a null in
        // any of them throws NullPointerException.
        return mapper(
            cursor.getString(0)!!,
            dbPageAdapter.page_typeAdapter.decode(cursor.getString(1)!!),
            cursor.getString(2),
            cursor.getString(3),
            cursor.getString(4)?.let { dbPageAdapter.page_imageAdapter.decode(it) },
            cursor.getString(5)?.let { dbPageAdapter.page_metadataAdapter.decode(it) },
            cursor.getString(6)?.let { dbPageAdapter.page_published_atAdapter.decode(it) },
            cursor.getString(7),
            cursor.getString(8)?.let { dbPageAdapter.page_siteAdapter.decode(it) },
            cursor.getString(9)?.let { dbPageAdapter.page_reactionsAdapter.decode(it) },
            dbPageAdapter.page_parentAdapter.decode(cursor.getString(10)!!),
            cursor.getString(11),
            cursor.getBoolean(12)
        )
    }

    private inner class SelectByIdQuery<out T : Any>(
      private val pageId: String,
      mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * pageId is bound as the single parameter each time the query runs, so re-executing after
         * a notification reads the current row.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = this@DbPageQueries.driver.executeQuery(-1544364262, """
        |SELECT *
        |FROM dbPage
        |WHERE dbPage.page_id = ?
        """.trimMargin(), mapper, 1) {
            bindPageId(pageId, this)
        }

        override fun addListener(listener: Query.Listener) {
            this@DbPageQueries.driver.addListener("dbPage", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            this@DbPageQueries.driver.removeListener("dbPage", listener = listener)}

        override fun toString(): String = "Page.sq:selectById"}
    }
