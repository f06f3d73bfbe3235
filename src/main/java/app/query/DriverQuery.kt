/*
 * Runs a fixed SQL string on the Database under its identifier and leaves row mapping and listener
 * tracking to Query; toString names the query as file and label.
 */
package app.query

import app.database.Database
import app.database.DatabaseCursor

internal class DriverQuery<out T : Any>(
    private val identifier: Int,
    queries: MutableList<Query<*>>,
    private val driver: Database,
    private val fileName: String,
    private val label: String,
    private val query: String,
    mapper: (DatabaseCursor) -> T
) : Query<T>(queries, mapper) {

    override fun createStatement(): DatabaseCursor {
        return driver.executeQuery(identifier, query, 0)
    }

    override fun toString() = "$fileName:$label"
}
