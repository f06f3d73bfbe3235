/*
 * Maintains dbHistoryCenterRecent and reads the matching dbHistoryEntry rows back for one
 * organization and owner. The interface-level selectRecentByOwnerId builds DbHistoryEntry objects
 * through the generic overload, which wraps SelectRecentByOwnerQuery. That inner class binds both
 * ids and runs the join each time the Query executes. deleteAll, deleteByOwnerId and insert each
 * execute one statement and then call notifyQueries with the same identifier so that listeners
 * re-run.
 */
package app.database5

import app.db2.DbInstant
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType
import history.DbHistoryEntry
import history.HistoryCenterRecentParams
import history.HistoryCenterRecentQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class HistoryCenterRecentQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver,
) : TransacterImpl(driver), HistoryCenterRecentQueries {
    internal val queryList: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Named arguments keep this mapping independent of DbHistoryEntry's parameter order.
     */
    public override fun selectRecentByOwnerId(
        organizationId: String,
        ownerId: String,
    ): Query<DbHistoryEntry> = selectRecentByOwnerId(organizationId, ownerId) { resource_item_id, organization_id,
                                                                                 owner_id, id, consultation_date,
                                                                                 type, additional_data ->
        DbHistoryEntry(
            resourceItemId = resource_item_id,
            organizationId = organization_id,
            ownerId = owner_id,
            id = id,
            consultationDate = consultation_date,
            type = type,
            additionalData = additional_data
        )
    }

    /**
     * Reads columns by position from dbHistoryEntry.*, so the mapper's order must follow that
     * table's column order. Indices 0 to 3 use !!, and a null there throws NullPointerException.
     * consultation_date is read as a Long and decoded to DbInstant by
     * database.historyEntryAdapter. type and additional_data stay null for a null column and are
     * decoded otherwise.
     */
    public fun <T : Any> selectRecentByOwnerId(
        organizationId: String,
        ownerId: String,
        mapper: (
            resource_item_id: String,
            organization_id: String,
            owner_id: String,
            id: String,
            consultation_date: DbInstant,
            type: DbResourceItemType?,
            additional_data: DbResourceItemAdditionalData?,
        ) -> T,
    ): Query<T> = SelectRecentByOwnerQuery(organizationId, ownerId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            database.historyEntryAdapter.consultationDateAdapter.decode(cursor.getLong(4)!!),
            cursor.getString(5)?.let { database.historyEntryAdapter.typeAdapter.decode(it) },
            cursor.getString(6)?.let { database.historyEntryAdapter.additionalDataAdapter.decode(it) }
        )
    }

    /**
     * Removes recent rows for every organization and owner; the dbHistoryEntry rows that the join
     * reads are left in place.
     */
    public override fun deleteAll() {
        driver.execute(-995310979, """
        |DELETE
        |FROM dbHistoryCenterRecent
        """.trimMargin(), 0)
        notifyQueries(-995310979) { database.historyQueryDao.run { queryList } }
    }

    /**
     * Deletes only recent rows whose organization_id and owner_id both match. The dbHistoryEntry
     * rows remain, but they no longer appear in selectRecentByOwnerId for that owner.
     */
    public override fun deleteByOwnerId(organizationId: String, ownerId: String) {
            driver.execute(2005538200, """
            |DELETE
            |FROM dbHistoryCenterRecent
            |WHERE organization_id = ?
            |    AND owner_id = ?
            """.trimMargin(), 2) {
                bindString(1, organizationId)
                bindString(2, ownerId)
            }
        notifyQueries(2005538200) { database.historyQueryDao.run { queryList } }
    }

    /**
     * VALUES (?, ?, ?) has no column list, so the three bound values fill the table's columns in
     * declaration order. With OR REPLACE, a row that conflicts on a uniqueness constraint is
     * replaced rather than causing an error.
     */
    public override fun insert(dbHistoryCenterRecent: HistoryCenterRecentParams) {
            driver.execute(2141797658, """
            |INSERT OR REPLACE INTO dbHistoryCenterRecent
            |VALUES (?, ?, ?)
            """.trimMargin(), 3) {
                bindString(1, dbHistoryCenterRecent.resource_item_id)
                bindString(2, dbHistoryCenterRecent.organization_id)
                bindString(3, dbHistoryCenterRecent.owner_id)
            }
        notifyQueries(2141797658) { database.historyQueryDao.run { queryList } }
    }

    /**
     * As an inner class it shares queryList and driver with the outer object. It keeps the two ids
     * so that every execute call binds them again for a fresh run.
     */
    private inner class SelectRecentByOwnerQuery<out T : Any>(
        private val organizationId: String,
        private val ownerId: String,
        mapper: (cursor: SqlCursor) -> T,
    ) : Query<T>(queryList, mapper) {
            /**
             * A recent row matches an entry only when entry_id, organization_id and owner_id all
             * equal the entry's resource_item_id, organization_id and owner_id. Results list the
             * newest consultation_date first. Two entries with the same date are ordered by
             * resource_item_id ascending, so ids "a" and "b" come back as a then b.
             */
            public override fun execute(): SqlCursor = driver.executeQuery(281328167, """
            |SELECT dbHistoryEntry.*
            |FROM dbHistoryCenterRecent
            |JOIN dbHistoryEntry
            |    ON dbHistoryCenterRecent.entry_id = dbHistoryEntry.resource_item_id
            |    AND dbHistoryCenterRecent.organization_id = dbHistoryEntry.organization_id
            |    AND dbHistoryCenterRecent.owner_id = dbHistoryEntry.owner_id
            |WHERE dbHistoryEntry.organization_id = ?
            |    AND dbHistoryEntry.owner_id = ?
            |ORDER BY dbHistoryEntry.consultation_date DESC, dbHistoryEntry.resource_item_id ASC
            """.trimMargin(), 2) {
                bindString(1, organizationId)
                bindString(2, ownerId)
            }

        /**
         * The label names the .sq file and the query but not the bound ids.
         */
        public override fun toString(): String = "History.sq:selectRecentByOwnerId"
    }
}
