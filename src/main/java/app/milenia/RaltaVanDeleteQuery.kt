package app.milenia

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class RaltaVanDeleteQuery(
    driver: SqlDriver
) : TransacterImpl(driver) {
    /**
     * Names the one table this class writes to, used when notifying listeners.
     */
    private fun emitRaltaVanTable(emit: (String) -> Unit): Unit {
        emit("dbRaltaVanData")
    }
    public fun deleteAll(): Unit {
        driver.execute( -1320838284, """
      |DELETE
      |FROM dbRaltaVanData
      """.trimMargin(), 0)
        // Listeners on the same query identifier as the statement above are told the table
        // changed, so observers of dbRaltaVanData re-run after the delete.
        notifyQueries(-1320838284) { emit ->
            emitRaltaVanTable(emit)
        }
    }
}
