/*
 * Reads, writes and deletes rows of the dbDirectory table through a SqlDriver, storing the
 * optional localized name as a string through directory_nameAdapter. selectById returns a
 * SelectByIdQuery that runs the SELECT when executed and listens on "dbDirectory". insert and
 * deleteAll call notifyQueries with that table name, so those listeners re-run after each write.
 */
package app.directory4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.storage.model.DbOptionalLocalizedString

public class DirectoryQueries(
  driver: SqlDriver,
  private val dbDirectoryAdapter: DbDirectory.DirectoryAdapter,
) : TransacterImpl(driver) {
  /**
   * Column 0 is forced non-null with !!, so a NULL id throws; a NULL name at column 1 skips
   * decoding and yields null.
   */
  public fun <T : Any> selectById(directory_id: String, mapper: (directory_id: String,
      name: DbOptionalLocalizedString?) -> T): Query<T> = SelectByIdQuery(directory_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { dbDirectoryAdapter.directory_nameAdapter.decode(it) }
    )
  }

  public fun selectById(directory_id: String): Query<DbDirectory> = selectById(directory_id) {
      // The trailing underscore keeps the lambda parameter from shadowing the outer directory_id.
      directory_id_, name ->
    DbDirectory(
      directory_id_,
      name
    )
  }

  public fun insert(dbDirectory: DbDirectory): Unit {
    // INSERT OR REPLACE replaces a row that clashes on a unique key instead of failing.
    driver.execute(1868412174, """INSERT OR REPLACE INTO dbDirectory (directory_id, directory_name) VALUES (?, ?)""", 2) {
          bindString(0, dbDirectory.directory_id)
          bindString(1, dbDirectory.directory_name?.let { dbDirectoryAdapter.directory_nameAdapter.encode(it) })
        }
    notifyQueries(1868412174) { emit ->
      emit("dbDirectory")
    }
  }

  public fun deleteAll(): Unit {
    // Deletes every row in dbDirectory, then notifies its listeners.
    driver.execute(-1992190956, """DELETE FROM dbDirectory""", 0)
    notifyQueries(-1992190956) { emit ->
      emit("dbDirectory")
    }
  }

  private inner class SelectByIdQuery<out T : Any>(
    private val directory_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbDirectory", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbDirectory", listener = listener)
    }

    /**
     * Binds the stored id to the single placeholder.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-753914224, """SELECT *
    |FROM dbDirectory
    |WHERE dbDirectory.directory_id = ?""".trimMargin(), mapper, 1) {
          bindString(0, directory_id)
        }

    override fun toString(): String = "Directory.sq:selectById"
  }
}
