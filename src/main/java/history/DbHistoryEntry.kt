package history

import app.db2.DbInstant
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType
import com.squareup.sqldelight.ColumnAdapter

/**
 * One consulted resource item (dbHistoryEntry), its fields in the table's column order, as
 * HistoryEntryMapper builds and reads it.
 */
internal data class DbHistoryEntry(
    val resourceItemId: String,
    val organizationId: String,
    val ownerId: String,
    val id: String,
    val consultationDate: DbInstant,
    val type: DbResourceItemType?,
    val additionalData: DbResourceItemAdditionalData?,
) {
    class DbHistoryEntryAdapter(
        val consultationDateAdapter: ColumnAdapter<DbInstant, Long>,
        val typeAdapter: ColumnAdapter<DbResourceItemType, String>,
        val additionalDataAdapter: ColumnAdapter<DbResourceItemAdditionalData, String>,
    )
}
