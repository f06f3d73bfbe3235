/*
 * Writes to the dbSavedItemEntry table: it inserts or replaces an entry, clears the table, or
 * deletes one entry matched on three keys. Each write runs a single statement through the driver
 * and then notifies the same four listener lists held by savedItemQueryDao and savedItemDao. Typed
 * fields are turned into column values by the adapters on database.savedItemEntryAdapter.
 */
package app.database5

import app.saveditem.SavedItemEntry
import app.saveditem.SavedItemEntryQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SavedItemEntryQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), SavedItemEntryQueries {
    private val savedItemListeners: MutableList<Query<*>> = copyOnWriteList()

    private val savedItemOwnerListeners: MutableList<Query<*>> = copyOnWriteList()

    public override fun insert(dbSavedItemEntry: SavedItemEntry): Unit {
        // Seven values bind by position, so their order must follow the table's column order; a
        // conflicting row is replaced rather than rejected.
        driver.execute(1_281_560_426, """INSERT OR REPLACE INTO dbSavedItemEntry
        |VALUES (?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 7) {
            val savedItemEntry = dbSavedItemEntry
            bindString(1, savedItemEntry.resource_item_id)
            bindString(2, savedItemEntry.organization_id)
            bindString(3, savedItemEntry.owner_id)
            bindString(4, savedItemEntry.id)
            // The consultation date is stored as a Long through its adapter.
            bindLong(5, database.savedItemEntryAdapter.consultationDateAdapter.encode(savedItemEntry.consultation_date))
            // Nullable fields skip their adapter and bind as SQL NULL when absent.
            bindString(6, savedItemEntry.resourceItemType?.let { database.savedItemEntryAdapter.resourceItemTypeAdapter.encode(it) })
            bindString(7, savedItemEntry.additionalData?.let { database.savedItemEntryAdapter.additionalDataAdapter.encode(it) })
        }
        // Refresh every query that reads the tables touched by this statement
        notifyQueries(1_281_560_426) {
            // The same four lists are notified by every write here, so reads on any of them run
            // again after an insert, delete or clear.
            database.savedItemQueryDao.ownerQueries +
                    database.savedItemDao.savedItemOwnerListeners +
                    database.savedItemQueryDao.resourceQueries +
                    database.savedItemDao.savedItemListeners
        }
    }

    public override fun deleteAll(): Unit {
        // Removes every entry, whoever owns it.
        driver.execute(-1_928_828_856, """DELETE
        |FROM dbSavedItemEntry""".trimMargin(), 0)
        notifyQueries(-1_928_828_856) {
            database.savedItemQueryDao.ownerQueries +
                    database.savedItemDao.savedItemOwnerListeners +
                    database.savedItemQueryDao.resourceQueries +
                    database.savedItemDao.savedItemListeners
        }
    }

    public override fun deleteItem(
        resourceItemId: String,
        organizationId: String,
        ownerId: String
    ): Unit {
        // Only rows matching all three keys are deleted; when nothing matches, the statement still
        // succeeds and the listeners are still notified.
        driver.execute(1_496_401_452,
                """DELETE
        |    FROM dbSavedItemEntry
        |    WHERE resource_item_id = ?
        |        AND organization_id = ?
        |        AND owner_id = ?""".trimMargin(), 3) {
            bindString(1, resourceItemId)
            bindString(2, organizationId)
            bindString(3, ownerId)
        }
        notifyQueries(1_496_401_452) {
            database.savedItemQueryDao.ownerQueries +
                    database.savedItemDao.savedItemOwnerListeners +
                    database.savedItemQueryDao.resourceQueries +
                    database.savedItemDao.savedItemListeners
        }
    }
}
