/*
 * Row type for dbBlocksUser, linking a user to a block at a position. The nested adapter converts
 * the block_type and data_type columns to and from strings.
 */
package app.community.database

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType
import storage.common.RelationType

data class DbBlocksUser(val block_type: DbBlockType, val user_id: String, val block_id: String, val data_type: RelationType, val position: Long) {
    class DbBlocksUserAdapter(val block_typeAdapter: ColumnAdapter<DbBlockType, String>, val data_typeAdapter: ColumnAdapter<RelationType, String>)
}
