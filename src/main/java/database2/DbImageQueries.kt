/*
 * Writes rows to the dbImage table through a SQLDelight driver: deleteAll empties the table and
 * insert adds or replaces a single image row. Each write then notifies listeners of dbImage so
 * that observing queries refresh.
 */
package database2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class DbImageQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {

    fun deleteAll() {
        driver.execute(
            identifier = -804024522,
            sql = """DELETE FROM dbImage""",
            parameters = 0,
        )
        // Runs after the DELETE, so listeners see the emptied table.
        notifyQueries(-804024522) { emit -> this.notifyDbImageChanged(emit) }
    }

    fun insert(dbImage: DbImage) {
        // A row that hits an existing unique key replaces that row rather than failing.
        driver.execute(
            identifier = 46865964,
            sql = """INSERT OR REPLACE INTO dbImage (image_url, image_width, image_height) VALUES (?, ?, ?)""",
            parameters = 3,
        ) {
            bindDbImage(dbImage, this)
        }
        notifyQueries(46865964) { emit -> this.notifyDbImageChangedAfterInsert(emit) }
    }

    private fun bindDbImage(
        dbImage: DbImage,
        statement: SqlPreparedStatement,
    ) {
        statement.bindString(0, dbImage.image_url)
        // A null width or height is bound as SQL NULL, matching the nullable columns of DbImage.
        statement.bindLong(1, dbImage.image_width)
        statement.bindLong(2, dbImage.image_height)
    }

    /**
     * The table name emitted here must match the name that observing queries registered under.
     */
    private fun notifyDbImageChanged(emit: (String) -> Unit) {
        emit("dbImage")
    }

    private fun notifyDbImageChangedAfterInsert(emit: (String) -> Unit) {
        emit("dbImage")
    }
}
