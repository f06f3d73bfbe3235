package app.valdenor

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType
import storage.common.DbPublication

/**
 * A row of the personal feed.
 */
data class DbValdeNor(
    /**
     * The type of the block, if any.
     */
    val block_type: DbBlockType?,
    /**
     * The id of the block item.
     */
    val block_item_id: String,
    /**
     * The position of the item in the personal feed.
     */
    val position: Long,
    /**
     * contains the publication.
     */
    val publication: DbPublication,
) {
    /**
     * column adapters data.
     */
    class ColumnAdapters(
        val block_typeAdapter: ColumnAdapter<DbBlockType, String>,
        val publicationAdapter: ColumnAdapter<DbPublication, String>
    )
}
