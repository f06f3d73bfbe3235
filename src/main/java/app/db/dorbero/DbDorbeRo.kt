/*
 * Row model for a positioned block item and its publication, where block_type may be null;
 * Adapters carries the SQLDelight column adapters that map block type and publication to strings.
 */
package app.db.dorbero

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType
import storage.common.DbPublication

data class DbDorbeRo(
    val block_type: DbBlockType?,
    val block_item_id: String,
    val position: Long,
    val publication: DbPublication
) {
    class Adapters(
        val block_typeAdapter: ColumnAdapter<DbBlockType, String>,
        val publicationAdapter: ColumnAdapter<DbPublication, String>
    )
}
