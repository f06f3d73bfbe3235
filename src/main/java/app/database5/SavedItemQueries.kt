/*
 * Stores saved-item links in dbSavedItem and reads the matching dbSavedItemEntry rows back as
 * observable SqlDelight queries. Both reads join on entry id, organization id and owner id, so an
 * entry shows up only once a matching saved row exists. observeItems and observeItem wrap the
 * generic query functions, whose inner Query classes register in ownerQueries or resourceQueries
 * and run their SQL on each execute. insert and deleteAll notify both lists, read from
 * database.savedItemQueryDao, so open queries rerun after any write.
 */
package app.database5

import app.db2.DbInstant
import app.saveditem.SavedItemDao
import app.saveditem.SavedItemEntry
import app.saveditem.SavedItemKey
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SavedItemQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), SavedItemDao {
  /**
   * Holds live owner-list queries; SelectByOwnerQuery hands this list to its Query base, which
   * adds the query here while it has listeners.
   */
  internal val ownerQueries: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Plays the same role for SelectByResourceQuery instances.
   */
  internal val resourceQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun observeItems(organizationId: String, ownerId: String): Query<SavedItemEntry> =
      queryByOwnerId(organizationId, ownerId) { resourceItemId, organizationId_, owner_id, id,
          consultation_date, type_, data_ ->
    SavedItemEntry(
      resourceItemId, organizationId_, owner_id, id, consultation_date, type_, data_)
  }

  override fun deleteAll() {
    driver.execute(-2109271178, """
        |DELETE
        |FROM dbSavedItem
        """.trimMargin(), 0)
    // Tell the queries that read saved items to refresh
    notifyQueries(-2109271178) { database.savedItemQueryDao.ownerQueries +
        database.savedItemQueryDao.resourceQueries }
  }

  /**
   * Values are positional, so their order must follow dbSavedItem's column order; INSERT OR
   * REPLACE overwrites a row that clashes on a unique key, and no entry data is written here.
   */
  override fun insert(dbSavedItem: SavedItemKey) {
    driver.execute(638853144, """
        |INSERT OR REPLACE INTO dbSavedItem
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(1, dbSavedItem.entry_id)
      bindString(2, dbSavedItem.organization_id)
      bindString(3, dbSavedItem.owner_id)
    }
    notifyQueries(638853144) { database.savedItemQueryDao.ownerQueries +
        database.savedItemQueryDao.resourceQueries }
  }

  /**
   * The resourceItemId argument is passed on as id, which the SQL matches against
   * dbSavedItemEntry.id, not resource_item_id; inside the lambda the first parameter shadows it
   * with the row's own value.
   */
  override fun observeItem(
    organizationId: String,
    ownerId: String,
    resourceItemId: String,
    resourceItemType: DbResourceItemType?,
  ): Query<SavedItemEntry> = queryByResourceId(organizationId, ownerId, resourceItemId, resourceItemType) { resourceItemId,
      organizationId_, owner_id, id_, consultation_date, type_, data_ ->
    SavedItemEntry(
      resourceItemId, organizationId_, owner_id, id_, consultation_date, type_, data_)
  }

  /**
   * Indexes follow dbSavedItemEntry's column order because the SQL selects dbSavedItemEntry.*.
   * Columns 0 to 3 must be non-null or the !! throws; the date is read as a long and decoded,
   * while type and data stay null for a NULL column and are decoded otherwise.
   */
  public fun <T : Any> queryByOwnerId(
    organizationId: String,
    ownerId: String,
    mapper: (
      resourceItemId: String,
      organizationId: String,
      owner_id: String,
      id: String,
      consultation_date: DbInstant,
      type: DbResourceItemType?,
      data_: DbResourceItemAdditionalData?,
    ) -> T,
  ): Query<T> = SelectByOwnerQuery(organizationId, ownerId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      database.savedItemEntryAdapter.consultationDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)?.let { database.savedItemEntryAdapter.resourceItemTypeAdapter.decode(it) },
      cursor.getString(6)?.let { database.savedItemEntryAdapter.additionalDataAdapter.decode(it) }
    )
  }

  /**
   * Maps rows exactly as queryByOwnerId does; only the underlying query and its filters differ.
   */
  public fun <T : Any> queryByResourceId(
    organizationId: String,
    ownerId: String,
    id: String,
    type: DbResourceItemType?,
    mapper: (
      resourceItemId: String,
      organizationId: String,
      owner_id: String,
      id: String,
      consultation_date: DbInstant,
      type: DbResourceItemType?,
      data_: DbResourceItemAdditionalData?,
    ) -> T,
  ): Query<T> = SelectByResourceQuery(organizationId, ownerId, id, type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      database.savedItemEntryAdapter.consultationDateAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5)?.let { database.savedItemEntryAdapter.resourceItemTypeAdapter.decode(it) },
      cursor.getString(6)?.let { database.savedItemEntryAdapter.additionalDataAdapter.decode(it) }
    )
  }

  private inner class SelectByOwnerQuery<out T : Any>(
    private val organizationId: String,
    private val ownerId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(ownerQueries, mapper) {
    /**
     * Rows come back with the largest stored consultation_date first; the filters use the entry's
     * columns, which the join makes equal to the saved row's.
     */
    override fun execute(): SqlCursor = driver.executeQuery(-1803197351, """
    |SELECT dbSavedItemEntry.*
    |FROM dbSavedItem
    |JOIN dbSavedItemEntry
    |    ON dbSavedItem.entry_id = dbSavedItemEntry.resource_item_id
    |    AND dbSavedItem.organization_id = dbSavedItemEntry.organization_id
    |    AND dbSavedItem.owner_id = dbSavedItemEntry.owner_id
    |WHERE dbSavedItemEntry.organization_id = ?
    |    AND dbSavedItemEntry.owner_id = ?
    |ORDER BY dbSavedItemEntry.consultation_date DESC
    """.trimMargin(), 2) {
      bindString(1, organizationId)
      bindString(2, ownerId)
    }

    override fun toString(): String = "SavedItem.sq:selectSavedItemByOwnerId"
  }

  private inner class SelectByResourceQuery<out T : Any>(
    private val organizationId: String,
    private val ownerId: String,
    private val id: String,
    private val type: DbResourceItemType?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(resourceQueries, mapper) {
    override fun execute(): SqlCursor {
      // A null type has to be matched with IS, since "= NULL" never matches
      val typeResourceItemTypeQueryString = when (type) {
        null -> "IS"
        else -> "="
      }
      // The SQL text depends on type, so a null identifier is passed, which keeps the driver from
      // caching one statement for both texts.
      return driver.executeQuery(null, """
      |SELECT dbSavedItemEntry.*
      |FROM dbSavedItem
      |JOIN dbSavedItemEntry
      |    ON dbSavedItem.entry_id = dbSavedItemEntry.resource_item_id
      |    AND dbSavedItem.organization_id = dbSavedItemEntry.organization_id
      |    AND dbSavedItem.owner_id = dbSavedItemEntry.owner_id
      |WHERE dbSavedItemEntry.organization_id = ?
      |    AND dbSavedItemEntry.owner_id = ?
      |    AND dbSavedItemEntry.id = ?
      |    AND dbSavedItemEntry.resource_item_type $typeResourceItemTypeQueryString ?
      """.trimMargin(), 4) {
        bindString(1, organizationId)
        bindString(2, ownerId)
        bindString(3, id)
        // For a null type the clause reads resource_item_type IS ? with NULL bound, matching only
        // entries with no type; for a given type it reads = ? with the adapter's encoded string.
        bindString(4, type?.let { database.savedItemEntryAdapter.resourceItemTypeAdapter.encode(it) })
      }
    }

    override fun toString(): String = "SavedItem.sq:selectSavedItemByResourceId"
  }
}
