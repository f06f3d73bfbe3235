/*
 * Writes and clears rows of the dbHistoryEntry table, then notifies dependent queries. Each write
 * executes one SQL statement under an integer identifier that is reused for notifyQueries. The
 * list passed to notifyQueries is built fresh by joining the history entry DAO's queriedTables and
 * affectedTables with the history query DAO's queryList.
 */
package app.database5

import history.DbHistoryEntry
import history.HistoryWriter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.internal.copyOnWriteList

internal class HistoryQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), HistoryWriter {
  private val queriedTables: MutableList<Query<*>>

  private val affectedTables: MutableList<Query<*>>

  init {
    queriedTables = copyOnWriteList()
    affectedTables = copyOnWriteList()
  }

  public override fun deleteAllHistoryEntries() {
    driver.execute(-1379269215, """DELETE
        |FROM dbHistoryEntry""".trimMargin(), 0, null)
    notifyQueries(-1379269215) {
      selectAllHistoryEntries()
    }
  }

  public override fun insertHistoryEntry(dbHistoryEntry: DbHistoryEntry): Unit {
    // Seven placeholders with no column list, so bindHistoryEntry's order must follow the table's
    // columns; an existing row clashing on a key is replaced.
    driver.execute(-1362786813,
        """
        |INSERT OR REPLACE INTO dbHistoryEntry
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
      bindHistoryEntry(dbHistoryEntry, this)
    }
    notifyQueries(-1362786813) {
      selectAllHistoryEntriesAfterInsert()
    }
  }

  /**
   * List + builds a new list on each call and keeps duplicates; for lists of 2, 1 and 3 queries, 6
   * are notified.
   */
  private fun selectAllHistoryEntries(): List<Query<*>> =
      database.getHistoryEntryDao().queriedTables +
      database.getHistoryQueryDao().queryList + database.getHistoryEntryDao().affectedTables

  private fun bindHistoryEntry(dbHistoryEntry: DbHistoryEntry, statement: SqlPreparedStatement):
      Unit {
    statement.bindString(1, dbHistoryEntry.resourceItemId)
    statement.bindString(2, dbHistoryEntry.organizationId)
    statement.bindString(3, dbHistoryEntry.ownerId)
    statement.bindString(4, dbHistoryEntry.id)
    // consultationDate is non-null and is always encoded to a Long, while type and additionalData
    // bind NULL when absent.
    statement.bindLong(5,
        database.getHistoryEntryAdapter().consultationDateAdapter.encode(dbHistoryEntry.consultationDate))
    statement.bindString(6,
        dbHistoryEntry.type?.let { database.getHistoryEntryAdapter().typeAdapter.encode(it) })
    statement.bindString(7,
        dbHistoryEntry.additionalData?.let {
          database.getHistoryEntryAdapter().additionalDataAdapter.encode(it)
        })
  }

  private fun selectAllHistoryEntriesAfterInsert(): List<Query<*>> =
      database.getHistoryEntryDao().queriedTables +
      database.getHistoryQueryDao().queryList + database.getHistoryEntryDao().affectedTables
}
