package app.database

/**
 * The stored feed rows of the dbDorbeRo table, as DatabaseCleaner clears them.
 */
interface DorbeRoLocalDataSource {
    fun clearAll()
}
