/*
 * Writes rows to the dbBlocksImage table through a SQLDelight driver: deleteAll clears the table
 * and insert adds or replaces a single row. After each statement it notifies listeners of the
 * dbBlocksImage table, so queries observing that table re-run.
 */
package database2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class DbBlocksImageQueries(
    driver: SqlDriver,
    private val dbBlocksImageAdapter: DbBlocksImage.DbBlocksImageAdapter,
) : TransacterImpl(driver) {

    fun deleteAll() {
        driver.execute(
            identifier = 40868081,
            sql = """DELETE FROM dbBlocksImage""",
            parameters = 0,
        )
        // Notification comes after the statement has run; inside a transaction, SQLDelight holds
        // it until commit.
        notifyQueries(40868081) { emit -> this.notifyBlocksChanged(emit) }
    }

    fun insert(dbBlocksImage: DbBlocksImage) {
        driver.execute(
            identifier = 468732881,
            sql = """INSERT OR REPLACE INTO dbBlocksImage (block_type, block_id, image_url) VALUES (?, ?, ?)""",
            parameters = 3,
        ) {
            bindBlockImage(dbBlocksImage, this)
        }
        notifyQueries(468732881) { emit -> this.notifyBlocksChangedAfterInsert(emit) }
    }

    private fun bindBlockImage(
        dbBlocksImage: DbBlocksImage,
        statement: SqlPreparedStatement,
    ) {
        // Bind indexes are zero-based and must follow the column order in the INSERT; the block
        // type is stored as the adapter's string encoding.
        statement.bindString(0, dbBlocksImageAdapter.block_typeAdapter.encode(dbBlocksImage.block_type))
        statement.bindString(1, dbBlocksImage.block_id)
        statement.bindString(2, dbBlocksImage.image_url)
    }

    /**
     * Both delete and insert report only the dbBlocksImage table, because no other table is
     * touched.
     */
    private fun notifyBlocksChanged(emit: (String) -> Unit) {
        emit("dbBlocksImage")
    }

    private fun notifyBlocksChangedAfterInsert(emit: (String) -> Unit) {
        emit("dbBlocksImage")
    }
}
