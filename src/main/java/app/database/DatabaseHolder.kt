package app.database

import app.cash.sqldelight.db.SqlDriver
import app.database6.Database
import app.database7.createDatabase

/**
 * The process's one database: each AppContainer sets its driver here, and every container's
 * localStore reads the database built over the last driver set.
 */
class DatabaseHolder private constructor() {
    lateinit var database: Database
        private set

    fun setDriver(driver: SqlDriver) {
        database = createDatabase(driver)
    }

    companion object {
        val instance = DatabaseHolder()
    }
}
