/*
 * Links a block, keyed by block type and id, to one image URL.
 */
package database2

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType

data class DbBlocksImage(
    val block_type: DbBlockType,
    val block_id: String,
    val image_url: String
) {
    /**
     * Supplies the column adapter that turns a block type into the stored string.
     */
    class DbBlocksImageAdapter(
        val block_typeAdapter: ColumnAdapter<DbBlockType, String>,
    )
}
