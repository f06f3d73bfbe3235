package app.valdenor

import i9.b_2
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
        val block_typeAdapter: b_2<DbBlockType, String>,
        val publicationAdapter: b_2<DbPublication, String>
    )
}
