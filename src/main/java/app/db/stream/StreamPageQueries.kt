/*
 * Runs SQLDelight statements against the dbStreamPage table through the driver inherited from
 * TransacterImpl. Each write calls notifyQueries with the table name, which tells listening count
 * queries for that table to refresh.
 */
package app.db.stream

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class StreamPageQueries(
  driver: SqlDriver,
  private val dbStreamPageAdapter: DbStreamPage.Adapter,
) : TransacterImpl(driver) {
  /**
   * COUNT(*) always yields exactly one non-null row, so the non-null assertion on column 0 holds
   * even when the stream has no pages.
   */
  fun queryCountByStreamId(streamId: String): Query<Long> = CountByStreamIdQuery(streamId) { cursor ->
    cursor.getLong(0)!!
  }

  fun deleteAll() {
    driver.execute(-1234384487, """DELETE FROM dbStreamPage""", 0)
    // Emitting the table name wakes any query listening on dbStreamPage, such as the count query
    // below.
    notifyQueries(-1234384487, { emit -> emit("dbStreamPage")
    })
  }

  fun deleteByStreamId(streamId: String) {
    driver.execute(-1437213525, """
    |DELETE FROM dbStreamPage
    |WHERE dbStreamPage.stream_id = ?
    """.trimMargin(), 1) {
      bindString(0, streamId)
    }
    notifyQueries(-1437213525, { emit -> emit("dbStreamPage")
    })
  }

  /**
   * INSERT OR REPLACE drops any existing row that conflicts on a unique key before inserting, so
   * repeated calls update rather than duplicate.
   */
  fun insertOrReplace(dbStreamPage: DbStreamPage) {
      driver.execute(-409391063, """INSERT OR REPLACE INTO dbStreamPage (stream_id, block_page_id, position, publication) VALUES (?, ?, ?, ?)""",
      4) {
          bindString(0, dbStreamPage.stream_id)
          bindString(1, dbStreamPage.block_page_id)
          bindLong(2, dbStreamPage.position)
          // The publication value is encoded to text by the adapter, since it is bound as a string
          // column.
          bindString(3, dbStreamPageAdapter.publicationAdapter.encode(dbStreamPage.publication))
        }
      notifyQueries(-409391063, { emit -> emit("dbStreamPage")
      })
  }

  /**
   * It is an inner class so it can reach the outer driver. The streamId is bound again on every
   * execution.
   */
  private inner class CountByStreamIdQuery<out T : Any>(
    private val streamId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        this@StreamPageQueries.driver.executeQuery(194753540, """
    |SELECT COUNT(*)
    |FROM dbStreamPage
    |WHERE dbStreamPage.stream_id = ?
    """.trimMargin(), mapper, 1) {
        bindString(0, streamId)
      }

    override fun addListener(listener: Query.Listener) {
      // Listening on dbStreamPage lets the writes above notify this query.
      this@StreamPageQueries.driver.addListener(*arrayOf("dbStreamPage"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      this@StreamPageQueries.driver.removeListener(*arrayOf("dbStreamPage"), listener = listener)
    }

    override fun toString(): String = "StreamPage.sq:countByStreamId"
  }
}
