/*
 * Reads and writes dbRaltaVanData rows keyed by organization and owner id. insertReport stores a
 * DbRaltaVanData and notifies database.mediaDao's listener list. selectReport builds a live query
 * through the generic selectAllRaltaVanDataByOwnerId, whose inner query class binds both ids on
 * each execution and is registered in this class's listener list.
 */
package app.database5

import app.raltavan.DbRaltaVanData
import app.raltavan.RaltaVanDataStore
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class RaltaVanQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : RaltaVanDataStore,
    TransacterImpl(driver) {
  internal val selectAllRaltaVanDataByOwnerId: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns are read by position, so the mapper relies on SELECT * returning organization_id,
   * owner_id and the pending flag in that order. A stored 1 maps to true, 0 to false, and NULL to
   * null.
   */
  public fun <T : Any> selectAllRaltaVanDataByOwnerId(
    organizationId: String,
    ownerId: String,
    mapper: (
      organizationId: String,
      ownerId: String,
      hasPendingReports: Boolean?,
    ) -> T,
  ): Query<T> = SelectAllRaltaVanDataByOwnerIdQuery(organizationId, ownerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)?.let { it == 1L }
    )
  }

  /**
   * Default overload that maps each row straight into DbRaltaVanData.
   */
  public override fun selectReport(organizationId: String, ownerId: String):
      Query<DbRaltaVanData> = selectAllRaltaVanDataByOwnerId(organizationId, ownerId)
      { organizationId_, ownerId_, hasPendingReports ->
    DbRaltaVanData(organizationId_, ownerId_, hasPendingReports)
  }

  public override fun insertReport(dbRaltaVanData: DbRaltaVanData) {
    // The VALUES list names no columns, so the three values must match the table's column order.
    driver.execute(-1660257773, """
        |INSERT OR REPLACE INTO dbRaltaVanData
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(1, dbRaltaVanData.organization_id)
      bindString(2, dbRaltaVanData.owner_id)
      // A null flag is stored as NULL, which reads back as null.
      bindLong(3, dbRaltaVanData.has_pending_reports?.let { if (it) 1L else 0L })
    }
    notifyQueries(-1660257773) { database.mediaDao.selectAllRaltaVanDataByOwnerId }
  }

  private inner class SelectAllRaltaVanDataByOwnerIdQuery<out T : Any>(
    private val organizationId: String,
    private val ownerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectAllRaltaVanDataByOwnerId, mapper) {
    public override fun execute(): SqlCursor =
        driver.executeQuery(-1369068047,
        """
    |SELECT *
    |FROM dbRaltaVanData
    |WHERE organization_id = ?
    |    AND owner_id = ?
    """.trimMargin(), 2) {
      bindString(1, organizationId)
      bindString(2, ownerId)
    }

    public override fun toString(): String = "ReportCenter.sq:selectAllRaltaVanDataByOwnerId"
  }
}
