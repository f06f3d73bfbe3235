package app.db.dorbero

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/**
 * The queries of the dbDorbeRo table, which the database hands out; the app only clears the table
 * (DatabaseCleaner, through ContentWriter).
 */
class DorbeRoQueries(driver: SqlDriver) : TransacterImpl(driver) {
    fun deleteAll() {
        driver.execute(-1_210_482_177, "DELETE FROM dbDorbeRo", 0)
        notifyQueries(-1_210_482_177) { emit ->
            emit("dbDorbeRo")
        }
    }
}
