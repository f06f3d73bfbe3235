/*
 * Writes to the dbBlocksUser table through a SqlDriver. Each method runs one parameterized
 * statement and encodes typed columns with the shared adapter. Afterwards it notifies listeners of
 * the dbBlocksUser table so that observing queries re-run.
 */
package app.community.database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import storage.common.DbBlockType

class DbBlocksUserQueries(driver: SqlDriver, private val dbBlocksUserAdapter: DbBlocksUser.DbBlocksUserAdapter) : TransacterImpl(driver) {
    fun deleteBlock(blockType: DbBlockType, itemId: String) {
        // The integer identifies this statement to the driver, 2 is the parameter count, and the
        // bind indexes are 0-based.
        driver.execute(-141846774, "DELETE FROM dbBlocksUser\nWHERE dbBlocksUser.block_type = ?\nAND dbBlocksUser.block_id = ?", 2) {
            bindString(0, dbBlocksUserAdapter.block_typeAdapter.encode(blockType))
            bindString(1, itemId)
        }
        // Notification follows execution, so re-run queries already see the deleted rows gone.
        notifyQueries(-141846774) { emit ->
            emit("dbBlocksUser")
        }
    }

    fun insertBlock(dbBlocksUser: DbBlocksUser) {
        // INSERT OR REPLACE overwrites an existing row that conflicts on a unique key instead of
        // failing.
        driver.execute(-1290263050, "INSERT OR REPLACE INTO dbBlocksUser (block_type, user_id, block_id, data_type, position) VALUES (?, ?, ?, ?, ?)", 5) {
            bindString(0, dbBlocksUserAdapter.block_typeAdapter.encode(dbBlocksUser.block_type))
            bindString(1, dbBlocksUser.user_id)
            bindString(2, dbBlocksUser.block_id)
            bindString(3, dbBlocksUserAdapter.data_typeAdapter.encode(dbBlocksUser.data_type))
            bindLong(4, dbBlocksUser.position)
        }
        notifyQueries(-1290263050) { emit ->
            emit("dbBlocksUser")
        }
    }
}
