/*
 * Holds one row of a feed table: its block and feed type, item and space ids, ordering position
 * and publication. The nested Adapters class bundles the converters that store the enum and
 * publication columns as strings.
 */
package app.feed6

import app.cash.sqldelight.ColumnAdapter
import app.garrivio.DbFeedType as FeedType
import storage.common.DbBlockType
import storage.common.DbPublication

data class DbGarriVio(
    val block_type: DbBlockType,
    val feed_type: FeedType,
    val block_item_id: String,
    val space_id: String,
    val position: Long,
    val publication: DbPublication,
) {
    /**
     * Column adapters for the non-primitive columns: enums and the publication stored as
     * String.
     */
    class Adapters(
        val block_typeAdapter: ColumnAdapter<DbBlockType, String>,
        val feed_typeAdapter: ColumnAdapter<FeedType, String>,
        val publicationAdapter: ColumnAdapter<DbPublication, String>,
    )
}
